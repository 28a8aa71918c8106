/*
 * Prepares the configuration, banner and placeholder text for a games list. The layout is read
 * once, when the ViewModel is created, from the ALLGAMES widget configuration. Provider banners
 * are looked up off the main thread and exposed through bannerState.
 */
package games.banner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.ConfigurationRepository
import app.translations.cleanText
import fortuna.vegas.android.data.model.GamePadding
import fortuna.vegas.android.data.model.GamesAdapterInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ticker.ProviderLookup
import app.model.RequestBody.ALLGAMES

class GamesViewModel(
    private val configurationRepository: ConfigurationRepository
) : ViewModel() {
    val gamesConfig: GamesAdapterInfo
    /**
     * Starts as an empty string until a banner is found. Because StateFlow skips equal values,
     * emitting the same banner twice does not notify collectors again.
     */
    val bannerState: MutableStateFlow<String> = MutableStateFlow("")

    init {
        // If no ALLGAMES widget is configured, the default GamesAdapterInfo is used. Otherwise the
        // span count falls back to 2 and the padding is fixed.
        gamesConfig = loadAllGamesConfig()?.let {
            val defaultSize = it.defaultSize
            val loadMore = it.loadMore
            val gdImageProperties = it.getGameDimensions()
            val spanCount = it.spanCount ?: 2
            val padding = GamePadding(16, 0, 16, 32)
            GamesAdapterInfo(false, spanCount, defaultSize, false, loadMore, itemDimension = gdImageProperties, padding = padding)
        } ?: GamesAdapterInfo()
    }

    private fun loadAllGamesConfig() = configurationRepository.findWidgetByViewType(ALLGAMES)

    /**
     * Nothing is emitted when the provider or its banner is missing, so bannerState keeps its
     * previous value.
     */
    fun loadBanner(providerId: String) = viewModelScope.launch(Dispatchers.IO) {
        ProviderLookup.findProvider(providerId)?.banner?.let {
            bannerState.emit(it)
        }
    }

    fun getPlaceholderText(providerId: String): String {
        // The translated text serves as a format template, and the provider's name is filled into
        // it.
        return cleanText("placeholder.games").format(ProviderLookup.getProviderName(providerId))
    }

}
