/*
 * Builds a jackpot ticker's provider list from one of two ticker sources, marks one provider
 * active, loads that provider's games into a GamesAdapterInfo and publishes the provider through
 * providerFlow. setMode must be called first: it stores the mode and starts the matching observer,
 * which fills providers once and then cancels itself. The arrow methods move the active flag by an
 * offset and reload games. In "new" mode games come from a repository flow that keeps emitting;
 * otherwise they are fetched once. openProviderGames turns the active provider into a navigation
 * event.
 */
package app.jackpot.widget

import allgames.GamesOpenSource
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.JackpotSource
import app.collection.ui.JackpotProviderUI
import app.config.ConfigurationRepository
import app.res2.AdapterDefaults
import app.res2.ButtonResources
import fortuna.vegas.android.data.model.FilterData
import fortuna.vegas.android.data.model.GameCodeList
import fortuna.vegas.android.data.model.GamesAdapterInfo
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.sortByIds
import app.model.GameCategoryType
import ui.GameUISpecific
import analytics.AnalyticsTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import app.data.translation.GameItem
import repository.GamesRepository
import ticker.ProviderLookup
import ticker.TickerManager
import ticker.NewCmsTickerManager

class JackpotTickerViewModel(
    private val gamesRepository: GamesRepository,
    private val configurationRepository: ConfigurationRepository,
    private val jackpotService: JackpotSource
) : ViewModel() {

    private var loading = false
    /**
     * Only the exact value "new" selects the CMS path; the default "old" and any other string
     * select the legacy path for loading, ids, label key and navigation.
     */
    private var mode = "old"
    private var enabled = true

    val parallaxFactor: Float get() = configurationRepository.getJackpotParallaxFactor()
    var providers: List<JackpotProviderUI> = emptyList()

    val providerFlow = MutableStateFlow<JackpotProviderUI?>(null)

    private fun jackpotProviderIds()=ProviderLookup.getJackpotProviderIds()
    /**
     * In "new" mode the index goes through activateProvider, which adds it to the current active
     * index; with active index 0 and index 0 it targets provider 0. Otherwise the index is read
     * directly from providers.
     */
    private suspend fun loadProviderSelection(index: Int) {
        if (mode == "new") {
            val provider = activateProvider(index) ?: return
            // Collection runs in its own coroutine because collectGamesFlow suspends while the
            // flow emits, so this function can return. Each emission rebuilds adapterInfo and
            // emits the provider again.
            viewModelScope.launch {
                collectGamesFlow(provider.gameCodes) { games ->
                    provider.adapterInfo = buildTickerState(games)
                    viewModelScope.launch { providerFlow.emit(provider) }
                }
            }
        } else {
            val provider = providers[index]
            val games = loadGamesForProvider(provider.providerId)
            provider.adapterInfo = buildTickerState(games)
            providerFlow.emit(provider)
        }
    }

    /**
     * Here index is an offset, +1 or -1. In "new" mode the calling coroutine stays suspended,
     * collecting for as long as the games flow emits.
     */
    private suspend fun reloadProviderSelection(index: Int) {
        if (mode == "new") {
            val provider = activateProvider(index) ?: return
            collectGamesFlow(provider.gameCodes) { games ->
                provider.adapterInfo = buildTickerState(games)
                viewModelScope.launch { providerFlow.emit(provider) }
            }
        } else {
            val provider = activateProvider(index) ?: return
            val games = loadGamesForProvider(provider.providerId)
            provider.adapterInfo = buildTickerState(games)
            providerFlow.emit(provider)
        }
    }

    /**
     * Example: with three providers and index 1 active, offset +1 targets 2, deactivates 1 and
     * activates 2. With index 2 active, offset +1 finds nothing at 3, so it returns null and no
     * flags change.
     */
    private fun activateProvider(index: Int): JackpotProviderUI? {
        val activeIndex = getActiveIndex()
        val target = providers.getOrNull(index + activeIndex) ?: return null
        providers.getOrNull(activeIndex)?.deactivate()
        return target.activate()
    }

    private fun buildTickerState(list: List<GameItem>): GamesAdapterInfo =
        GamesAdapterInfo(
            scrollbarThumb = AdapterDefaults.jackpot,
            items = list,
            itemTextColor = ButtonResources.jackpot,
            gameUISpecifics = listOf(GameUISpecific.JACKPOT)
        )

    /**
     * An unknown provider gives empty lists for both lookups, so an empty id list is fetched.
     */
    private suspend fun loadGamesForProvider(providerId: String): List<GameItem> {
        val topGames = ProviderLookup.findProvider(providerId)?.topJackpotGames ?: emptyList()
        val games = ProviderLookup.findProvider(providerId)?.gameIds ?: emptyList()
        // With only a few top jackpot games, all of the provider's games are loaded instead
        val result = if (topGames.size <= 3) {
            gamesRepository.fetchGameItems(games)
        } else {
            gamesRepository.fetchGameItems(topGames)
        }
        // The result is ordered by the provider's full gameIds list, even when only its top games
        // were fetched.
        return result.sortByIds(games)
    }

    /**
     * Suspends until the repository flow completes, calling onGames for every emitted list.
     */
    private suspend fun collectGamesFlow(gameCodes: List<String>, onGames: (List<GameItem>) -> Unit) {
        gamesRepository.observeGames(gameCodes).collect { games ->
            onGames(games)
        }
    }

    /**
     * Runs on Dispatchers.Default. Once providers or providerFlow holds data, any later emission
     * cancels the coroutine, so the list is built at most once.
     */
    fun observeNewJackpot(block: (List<JackpotProviderUI>) -> Unit) = viewModelScope.launch(Dispatchers.Default) {
        NewCmsTickerManager.getJackpotFlow().collect { jackpots ->
            if (providers.isNotEmpty() || providerFlow.value != null) {
                this@launch.cancel(); return@collect
            }

            val pending = NewCmsTickerManager.getPendingTickers()
            if (pending.isEmpty()) {
                this@launch.cancel(); return@collect
            }

            val selectedIndex = getActiveIndex()
            val items = pending.map { jackpot -> jackpot.toProviderJackpotsItem(isDark = true) }
            // providers is still empty here, so getActiveIndex returns 0 and the first item
            // becomes active.
            items[selectedIndex].activate()
            providers = items
            // The callback is switched to the main thread, while the game loading that follows
            // stays on Default.
            withContext(Dispatchers.Main) { block(providers) }
            loadProviderSelection(getActiveIndex())
            // Cancelling after the first successful build stops further ticker emissions from
            // rebuilding the list.
            this@launch.cancel()
        }
    }

    fun observeOldJackpot(block: (List<JackpotProviderUI>) -> Unit) = viewModelScope.launch(Dispatchers.Default) {
        setLoading(true)
        TickerManager.jackpotFlow.collect { pair ->
            if (pair == null) return@collect
            if (providers.isNotEmpty() || providerFlow.value != null) {
                this@launch.cancel(); return@collect
            }

            val jackpotProviders = jackpotProviderIds()
            if (jackpotProviders.isEmpty()) {
                this@launch.cancel(); return@collect
            }

            val selectedIndex = getActiveIndex()
            val items = ProviderLookup.filterProviders(jackpotProviders).map { it.toProviderJackpotsItem() }
            items[selectedIndex].activate()
            providers = items
            withContext(Dispatchers.Main) { block(providers) }
            loadProviderSelection(getActiveIndex())
            this@launch.cancel()
        }
    }

    /**
     * The event is tracked first, then the selection moves one provider forward.
     */
    fun selectNextProvider() = viewModelScope.launch(Dispatchers.Default) {
        AnalyticsTracker.trackEvent("provider_arrow_right")
        reloadProviderSelection(1)
    }

    fun selectPreviousProvider() = viewModelScope.launch(Dispatchers.Default) {
        AnalyticsTracker.trackEvent("provider_arrow_left")
        reloadProviderSelection(-1)
    }

    fun openProviderGames() {
        // In "new" mode no event is built when nothing has been published or it has no gameCodes,
        // and navigation is then skipped.
        val event = if (mode == "new") {
            providerFlow.value?.gameCodes?.let { GameCodeList(it) }?.let { gameCodes ->
                MainEvent.OpenCategory(
                    categoryId = null,
                    openedFrom = GamesOpenSource.OPENED_FROM_NEW_JACKPOT,
                    title = providerFlow.value?.providerName.orEmpty(),
                    filters = null,
                    gameCodes = gameCodes
                )
            }
        } else {
            // The jackpot filter is always present; a provider filter is added only when an active
            // provider id exists.
            val filterCategories = mutableListOf<FilterData>(FilterData(GameCategoryType.JACKPOT))
            getActiveProviderId()?.let { id ->
                filterCategories.add(FilterData.createGameCategoryFilter(id))
            }
            MainEvent.OpenCategory(
                categoryId = getActiveProviderId(),
                openedFrom = GamesOpenSource.OPENED_FROM_JACKPOTS,
                filters = ArrayList(filterCategories)
            )
        }
        event?.let { MainNavigator.navigate(it) }
    }

    fun setLoading(isLoading: Boolean) { loading = isLoading }
    fun setEnabled(isEnabled: Boolean) { enabled = isEnabled }
    fun isEnabled() = enabled
    fun setMode(type: String, block: (List<JackpotProviderUI>) -> Unit) {
        mode = type
        if (type == "new") observeNewJackpot(block)
        else observeOldJackpot(block)
    }

    fun getTickerLabelKey(): String = if (mode == "new") "jackpotTotalTickerNewCms" else "jackpotTotalTicker"
    fun getActiveProviderId(): String? {
        val active = providers.firstOrNull { it.active }
        // In "new" mode the id comes from oldCmsProviderId.
        return if (mode == "new") active?.oldCmsProviderId else active?.providerId
    }
    /**
     * An empty list or no active provider gives 0.
     */
    fun getActiveIndex(): Int = providers.indexOfFirst { it.active }.takeIf { it != -1 } ?: 0
    /**
     * With an empty list lastIndex is -1, so 0 < -1 is false.
     */
    fun hasNextProvider(): Boolean = getActiveIndex() < providers.lastIndex
    fun hasPreviousProvider(): Boolean = getActiveIndex() > 0
}
