/*
 * Builds one GameCategoryUI for an id that may name a category, a collection or a provider, then
 * publishes it through the items LiveData. loadGames runs on Dispatchers.Default: resolveItem
 * picks the matching lookup and sets type as a side effect, and getGameCount then reads that type,
 * so resolveItem must run first. currentItem serves as a one-shot cache, so once it is set, later
 * loadGames calls do nothing. calculateItemWidth returns a row width only for non-VIP layouts.
 */
package app.category.widget

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.collection.ui.GameCategoryUI
import app.model.CategoryItemType
import app.model.ItemDimension
import kk.dpToPxSystem
import kk.postOrSetValue
import fortuna.vegas.android.data.model.GameCategoryItem
import fortuna.vegas.android.data.model.GamesAdapterInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import repository.GamesRepository
import ticker.CategoryLookup
import ticker.CollectionLookup
import ticker.ProviderLookup

class GamesViewModel(
    val identifier: String,
    private val gamesRepository: GamesRepository
) : ViewModel() {

    /**
     * Set by resolveItem to the kind of lookup that matched. It stays CATEGORY if the id matches
     * none.
     */
    var type = CategoryItemType.CATEGORY
    var currentItem: GameCategoryUI? = null
    /**
     * Holds the id of the first load attempt and stays empty until loadGames runs.
     */
    var selectedId: String = ""
    var loading = false

    var items = MutableLiveData<GameCategoryUI?>(null)

    fun loadGames(id: String, sectionTitle: String?, data: GamesAdapterInfo, isVip: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            loading = true
            // Once currentItem is non-null, calls with any other id are ignored. If resolveItem
            // returns null, currentItem stays null and a later call can try again.
            if (currentItem == null) {
                selectedId = id
                val selected = resolveItem(id)
                    ?: return@launch

                val gameItems = gamesRepository.getGames(selected.gameIds)
                val gameCount = gamesRepository.getGameCount(id, type)
                // Changes the caller's GamesAdapterInfo in place, and that same object becomes the
                // item's adapterInfo.
                data.items = gameItems

                val width = calculateItemWidth(isVip, data)

                // rootHeight receives the computed row width, which is null for VIP.
                currentItem = GameCategoryUI(
                    rootHeight = width,
                    title = sectionTitle ?: selected.name,
                    gamesSize = gameCount,
                    adapterInfo = data,
                    iconBytes = selected.icon
                )

                // The result is published from a background-dispatcher coroutine rather than the
                // main thread.
                items.postOrSetValue(currentItem)
            }
        }
    }

    /**
     * The lookups are checked in order and the first that contains the id wins, so an id present
     * in several resolves as a category. If contains succeeds but find returns null, the result is
     * null and no later lookup is tried.
     */
    private fun resolveItem(id: String): GameCategoryItem? = when {
        CategoryLookup.containsCategory(id) -> {
            type = CategoryItemType.CATEGORY
            CategoryLookup.findCategory(id)?.toGameCategoryItem()
        }
        CollectionLookup.containsCollection(id) -> {
            type = CategoryItemType.COLLECTION
            CollectionLookup.findCollection(id)?.toGameCategoryItem()
        }
        ProviderLookup.containsProvider(id) -> {
            type = CategoryItemType.PROVIDER
            ProviderLookup.findProvider(id)?.toGameCategoryItem()
        }
        else -> null
    }

    // Width of one row: items, gaps between them and fixed extra spacing
    private suspend fun calculateItemWidth(isVip: Boolean, config: GamesAdapterInfo): Int? {
        // VIP layouts get no fixed width, so rootHeight ends up null.
        if (isVip) return null

        val span = config.spanCount
        val dp8 = dpToPxSystem(8)

        // The enum entry with the same key supplies widthPx, falling back to 0 when no key
        // matches.
        val itemDimPx = ItemDimension.values()
            .firstOrNull { it.key == config.itemDimension.key }
            ?.widthPx ?: dpToPxSystem(0)

        val maxGames = dpToPxSystem(40) + dp8
        // Only SMALL items add 38dp plus 8dp of extra space; every other size adds nothing.
        val smallDisc = when {
            config.itemDimension.key == ItemDimension.SMALL.key -> dpToPxSystem(38) + dpToPxSystem(8)
            else -> dpToPxSystem(0) + dpToPxSystem(0)
        }

        // Example in dp terms: span 3 with SMALL items gives 3 item widths, plus 2 gaps of 8dp,
        // plus 46dp, plus 48dp.
        return (itemDimPx * span) + (dp8 * (span - 1)) + smallDisc + maxGames
    }
}
