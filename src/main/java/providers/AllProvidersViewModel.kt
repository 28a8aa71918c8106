/*
 * load replaces the list held in a StateFlow in one step; the scroll position comes from the base
 * class.
 */
package providers

import app.model.CollectionItemType
import fortuna.vegas.android.data.model.ProviderCollectionItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import scroll.ScrollPositionViewModel
import ticker.ProviderLookup

/**
 * The providers of the all providers screen: the top-level ones that are not hidden, by name.
 */
class AllProvidersViewModel : ScrollPositionViewModel() {

    private val items = MutableStateFlow<List<ProviderCollectionItem>>(emptyList())

    /**
     * A read-only view of items, so only load changes the list.
     */
    val providers: StateFlow<List<ProviderCollectionItem>> = items

    fun load() {
        // Sorts by lowercased name, so "acme" comes before "Beta"; a provider without a logo uses
        // its icon.
        items.value = ProviderLookup.getRootProviders().filter { !it.hiddenProd }.sortedBy { it.name.lowercase() }
            .map { ProviderCollectionItem(it.id, it.name, it.logo ?: it.icon, CollectionItemType.PROVIDER) }
    }
}
