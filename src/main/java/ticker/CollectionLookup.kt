/*
 * Caches the game collections fetched at startup and answers lookups by id under several names. It
 * also builds filter items whose game lists are trimmed to the games the filter controller still
 * offers.
 */
package ticker

import app.currency.FilterController
import app.model.CategoryItemType
import app.model.GameCategoryType
import fortuna.vegas.android.data.model.GameCategoryItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import api.NetworkRepository
import app.startup.StartupCheck
import fortuna.vegas.android.data.model.CollectionItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The game collections (`vegasapp/themes`), loaded at the splash.
 */
object CollectionLookup : KoinComponent, StartupCheck {

    private val networkRepository: NetworkRepository by inject()

    /**
     * Replaced only by a successful loadCollections.
     */
    var collections: List<CollectionItem> = emptyList()
        private set

    suspend fun loadCollections(onError: (String?) -> Unit) =
        networkRepository.getCollections().loadInto(onError) { collections = it }

    override fun isEmpty(): Boolean = collections.isEmpty()

    fun containsCollection(id: String?): Boolean = collections.any { it.id == id }

    fun findCollection(id: String?): CollectionItem? = collections.find { it.id == id }

    /**
     * Same lookup as findCollection; the whole collection is returned, not only its banner.
     */
    fun findBanner(id: String?): CollectionItem? = findCollection(id)

    /**
     * The result follows the order of ids; unknown ids are skipped, and a null list gives an empty
     * one.
     */
    fun findCollections(ids: List<String>?): List<CollectionItem> = ids.orEmpty().mapNotNull { findCollection(it) }

    fun getCollectionName(id: String): String = findCollection(id)?.name.orEmpty()

    /**
     * Same as getCollectionName, as is title; an unknown id gives an empty string.
     */
    fun displayName(id: String): String = getCollectionName(id)

    fun title(id: String): String = getCollectionName(id)

    /**
     * The collections as filter items, counting the games the other chosen filters let through;
     * empty ones are left out unless chosen. The callback runs on the main thread.
     */
    fun loadCollectionItems(block: (List<GameCategoryItem>) -> Unit) {
        CoroutineScope(Job() + Dispatchers.IO).launch {
            val filters = FilterController.getInstance()
            val available = filters.getItemsByType(GameCategoryType.COLLECTION).mapTo(HashSet()) { it.id }
            val items = collections.map {
                // A collection with no game ids becomes an item with an empty list and is dropped
                // below unless its filter is active.
                GameCategoryItem(it.id, it.name, it.banner, it.hiddenProd, it.gameIds.orEmpty(), type = CategoryItemType.COLLECTION)
            }.onEach { item ->
                item.gameIds = item.gameIds.filter { it in available }
                item.count = item.gameIds.size
            }.filter { it.count != 0 || filters.isFilterActive(it.id) }
            withContext(Dispatchers.Main) { block(items) }
        }
    }
}
