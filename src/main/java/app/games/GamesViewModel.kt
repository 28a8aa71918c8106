/*
 * Holds settings for a games list, built once from the widget configuration that matches
 * RequestBody.ALLGAMES. It also exposes a banner flow that is filled in the background from
 * CollectionLookup and builds placeholder text for a collection.
 */
package app.games

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.ConfigurationRepository
import app.model.RequestBody
import app.translations.cleanText
import fortuna.vegas.android.data.model.GamePadding
import fortuna.vegas.android.data.model.GamesAdapterInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ticker.CollectionLookup

class GamesViewModel(
    private val configurationRepository: ConfigurationRepository,
) : ViewModel() {

    /**
     * This runs once, when the view model is created. With no matching widget the default
     * GamesAdapterInfo() is used, and a widget without a spanCount gets 2 columns.
     */
    val gameSettings: GamesAdapterInfo = fetchGameConfig()?.let {
        GamesAdapterInfo(
            false,
            it.spanCount ?: 2,
            it.defaultSize,
            false,
            it.loadMore,
            itemDimension = it.getGameDimensions(),
            padding = GamePadding(16, 0, 16, 32)
        )
    } ?: GamesAdapterInfo()


    /**
     * Starts as an empty string, so collectors see "" until loadBanner finds a banner. The setter
     * is private, so only this class can replace the flow.
     */
    var banner = MutableStateFlow("")
        private set

    private fun fetchGameConfig() =
        configurationRepository.findWidgetByViewType(RequestBody.ALLGAMES)

    /**
     * Runs on the IO dispatcher and is cancelled with viewModelScope. If the lookup or its banner
     * is null, nothing is emitted and the current value stays.
     */
    fun loadBanner(collectionId: String) = viewModelScope.launch(Dispatchers.IO) {
        CollectionLookup.findBanner(collectionId)?.banner?.let { banner.emit(it) }
    }

    /**
     * The translated text is used as a format string, and the collection's display name fills its
     * placeholder.
     */
    fun formatPlaceholder(collectionId: String): String {
        val collectionName = CollectionLookup.displayName(collectionId)
        return cleanText("placeholder.games").format(collectionName)
    }

}
