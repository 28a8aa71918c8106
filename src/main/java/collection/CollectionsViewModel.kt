/*
 * load replaces the state flow's list in one assignment, so collectors get the whole filtered list
 * at once.
 */
package collection

import app.model.CollectionItemType
import fortuna.vegas.android.data.model.ProviderCollectionItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import scroll.ScrollPositionViewModel
import ticker.CollectionLookup

/**
 * The collections of the all collections screen, in the backend's order; hidden ones are left out.
 */
class CollectionsViewModel : ScrollPositionViewModel() {

    private val items = MutableStateFlow<List<ProviderCollectionItem>>(emptyList())

    val collections: StateFlow<List<ProviderCollectionItem>> = items

    fun load() {
        // Keeps only collections whose hiddenProd is false and wraps each one as a collection-type
        // item carrying its id, name and banner.
        items.value = CollectionLookup.collections.filter { !it.hiddenProd }
            .map { ProviderCollectionItem(it.id, it.name, it.banner, CollectionItemType.COLLECTION) }
    }
}
