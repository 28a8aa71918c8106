/*
 * Loads the games of one category and publishes them to the view as a StateFlow. The first call to
 * loadCategory places ten placeholder items in the data, works out a fixed block height unless the
 * category is personalized, and emits that state. It then fetches the category from the repository
 * and emits a copy that holds the real games. currentData marks a load as started, so later calls
 * on the same instance do nothing.
 */
package category

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fortuna.vegas.android.data.model.GamesAdapterInfo
import app.data.translation.GameItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.model.ItemDimension
import repository.GamesRepository
import app.collection.ui.GameCategoryUI
import kk.collectResult
import kk.dpToPxSystem

class CategoryViewModel(private val gamesRepository: GamesRepository) : ViewModel() {
    var currentData: GamesAdapterInfo? = null

    // Height in pixels of the whole category block for the item size and span count of the data.
    private suspend fun calculateSpacing(data: GamesAdapterInfo): Int {
        // An item dimension whose key matches no ItemDimension entry gives an item size of 0.
        val itemSize = ItemDimension.values().find { it.key == data.itemDimension.key }?.widthPx ?: 0.dpToPxSystem()
        // Rows are stacked with 8dp gaps, plus 48dp of header and padding, plus 46dp more for
        // SMALL items. Example: for spanCount 2 and SMALL, the height is 2 × itemSize + 8dp + 38dp
        // + 8dp + 40dp + 8dp.
        return itemSize * data.spanCount + 8.dpToPxSystem() * (data.spanCount - 1) +
                (if (data.itemDimension.key == ItemDimension.SMALL.key) 38.dpToPxSystem() else 0.dpToPxSystem()) +
                (if (data.itemDimension.key == ItemDimension.SMALL.key) 8.dpToPxSystem() else 0.dpToPxSystem()) +
                40.dpToPxSystem() +
                8.dpToPxSystem()
    }

    /**
     * Starts as null, which CategoryView skips, so nothing is drawn before the first load.
     */
    val dataFlow = MutableStateFlow<GameCategoryUI?>(null)

    fun loadCategory(category: String, data: GamesAdapterInfo, isPersonalized: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // Once currentData is set, repeated binds reuse the state already in dataFlow.
            if (currentData != null) return@launch
            val skeleton = List(10) { GameItem() }
            // The caller's GamesAdapterInfo is changed in place, so the placeholders also appear
            // wherever that object is shared.
            data.items = skeleton
            currentData = data
            // A null height for personalized categories tells the view to keep its own height.
            val defaultSpacing = if (isPersonalized) null else calculateSpacing(data)
            GameCategoryUI(defaultSpacing, "" , 10, data, null).also {
                dataFlow.emit(it)
                gamesRepository.fetchCategory(category).collectResult({ response ->
                    if (response.categories.isEmpty()) return@collectResult
                    // Only the first category's game codes are used; any further categories are
                    // ignored.
                    val items = gamesRepository.fetchGamesByCodes(response.categories.first().games)
                    val newCategory = currentData?.let { info ->
                        it.copy(
                            adapterInfo = info.copy(
                                items = items,
                            )
                        )
                    }
                    // If currentData were null, null is emitted, and the view ignores it.
                    dataFlow.emit(newCategory)
                })
            }
        }
    }
}
