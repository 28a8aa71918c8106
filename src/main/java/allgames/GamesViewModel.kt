/*
 * Loads game lists on an IO coroutine and publishes them through a single shared flow, and builds
 * grid layout parameters for the all-games widget from configuration. The personalized loader and
 * the code filter both emit into gamesFlow, so collectors see whichever result arrives last.
 */
package allgames

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.ConfigurationRepository
import kk.collectResult
import fortuna.vegas.android.data.model.GameCodeList
import fortuna.vegas.android.data.model.GamePadding
import fortuna.vegas.android.data.model.GamesAdapterInfo
import fortuna.vegas.android.data.model.Widget
import app.data.translation.GameItem
import repository.GamesRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.model.RequestBody as WidgetType

class GamesViewModel(
    val gamesRepository: GamesRepository,
    private val configurationRepository: ConfigurationRepository,
) : ViewModel() {

    /**
     * Created with default settings, so it has no replay: a value emitted before anyone collects
     * is lost, and late collectors get only later lists.
     */
    val gamesFlow: MutableSharedFlow<List<GameItem>> = MutableSharedFlow()

    private fun getAllGamesConfiguration(): Widget? =
        configurationRepository.findWidgetByViewType(WidgetType.ALLGAMES)

    /**
     * Returns null when no ALLGAMES widget is configured; otherwise the span count falls back to 2
     * when the widget leaves it null.
     */
    fun buildGameListParams(): GamesAdapterInfo? =
        getAllGamesConfiguration()?.let {
            GamesAdapterInfo(
                isHorizontal = false,
                spanCount = it.spanCount ?: 2,
                defaultSize = it.defaultSize,
                loadMore = it.loadMore,
                itemDimension = it.getGameDimensions(),
                padding = GamePadding(16, 0, 16, 32)
            )
        }

    fun loadPersonalizedGames(personalizedCategoryId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            gamesRepository.fetchCategory(personalizedCategoryId).collectResult({
                // An empty category list emits nothing, so collectors keep the last list they
                // received.
                if (it.categories.isEmpty()) {
                    return@collectResult
                }

                // Only the games of the first personalized category are shown
                gamesFlow.emit(
                    gamesRepository.getGamesByCodes(
                        it.categories.first().games
                    )
                )
            })
        }
    }

    /**
     * Emits the games for the given codes, replacing whatever list either loader published before.
     */
    fun filterGamesByCode(gameCodeFilter: GameCodeList) {
        viewModelScope.launch(Dispatchers.IO) {
            gamesFlow.emit(
                gamesRepository.getGamesByCodes(
                    gameCodeFilter.gameCodes
                )
            )
        }
    }
}
