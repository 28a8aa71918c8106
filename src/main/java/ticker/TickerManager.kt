/*
 * Gathers jackpot tickers from up to three remote feeds into one shared list, publishes a copy of
 * it through a state flow, and then raises each amount on a fixed interval up to a configured cap.
 * onResume starts a session only when the feature flag is on. The session clears the list, runs
 * the feature-gated loaders in parallel and waits for all of them. It then snapshots the list into
 * tickersFlow, sets jackpotFlow and starts polling. collectTickers hands one ticker's formatted
 * amount to a callback on each emission, and onPause cancels both jobs and resets all state.
 */
package ticker

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import api.JackpotSource
import api.TickerService
import app.api.GameJackpotData
import app.api.JackpotFeed
import app.api.JackpotTickersThirdPartyResponseItem
import app.config.ConfigurationRepository
import app.currency.CurrencyFormatter
import fortuna.vegas.android.data.model.JackpotTicker
import repository.GamesRepository
import kk.FeatureFlags
import kk.awaitResponse
import kk.handleApiResult
import kk.toLowerCaseDefault as lowercaseDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Collections
import java.util.Locale

object TickerManager : KoinComponent, TickerLifecycle {

    private val tickerService: TickerService by inject()
    private val tickerRepository: JackpotSource by inject()
    private val settings: ConfigurationRepository by inject()
    private val gamesRepository: GamesRepository by inject()

    private val currencyFormatter: CurrencyFormatter by inject()

    /**
     * A synchronized list, since the three loaders may add to it at the same time on the session's
     * threads; it is only read once, when the session copies it.
     */
    private var tickers: MutableList<JackpotTicker> = Collections.synchronizedList(ArrayList())
    /**
     * Null means no published session; the poll loop stops as soon as it sees null.
     */
    private var tickersFlow: MutableStateFlow<ArrayList<JackpotTicker>?> = MutableStateFlow(null)

    val jackpotFlow = MutableStateFlow<Boolean?>(null)

    private var refreshJob: Job? = null
    private var sessionJob: Job? = null
    /**
     * Read once, when the object is first initialized.
     */
    val tickerEnabled = FeatureFlags.isEnabled(28)

    private suspend fun loadJackpots() {
        val jackpotUrl = settings.getPlaytechUrl() ?: return

        // The stored jackpot URL may hold "¤cy" where "&currency" belongs, so it is rewritten
        // before the request.
        val url = jackpotUrl.replace("¤cy", "&currency")

        val response = tickerRepository.requestJackpots(url).awaitResponse()

        // A missing or failed response adds nothing and is not reported.
        if (response == null || !response.isSuccessful) return

        // Distinct jackpot codes of the known games; for example, games with codes A, A, B give
        // [A, B], so feed entries for A and C keep only A.
        val codes = gamesRepository.getGames().map { it.jackpotCode }.toSet().toList()

        val data: JackpotFeed = response.data ?: return

        val jackpots = data.gameData?.filter {  it.game in codes  } ?: return

        tickers.addAll(jackpots.map { mapToLocalTicker(it) })
    }

    private suspend fun fetchTickers() {

        val tickerUrl = settings.getThirdPartyProvidersJoined() ?: return

        val flow = tickerService.fetchTickerFeed(tickerUrl)

        // Each third-party item is mapped with the step value configured for its own provider.
        flow.handleApiResult({ tickers.addAll(it.map { item -> item.toLocalTickerFor() }) })
    }

    /**
     * The returned Job is stored as sessionJob so that onPause can cancel the session.
     */
    private fun launchSession() = CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {

        tickers.clear()

        val tickerLoad = async { startTickerDataLoad(this) }
        val jackpotLoad = async { startJackpotLoad(this) }
        val tickerFetch = async { startTickerFetch(this) }

        // Each async finishes only when the child it launched finishes, so the snapshot below
        // waits for every enabled loader.
        tickerLoad.await()
        jackpotLoad.await()
        tickerFetch.await()

        // A copy is published, so the poll loop and collectors never touch the list the loaders
        // write into.
        tickersFlow.value = ArrayList(tickers)
        jackpotFlow.emit(true)

        // Polling starts only after the first snapshot exists, because the loop exits on a null
        // value.
        startPolling(settings.getThirdPartyStepSpeedMilli())
    }

    private fun startTickerDataLoad(scope: CoroutineScope) {
        if (settings.isThirdPartyActivated()) {
            scope.launch {
                fetchTickers()
            }
        }
    }

    private fun startJackpotLoad(scope: CoroutineScope) {
        if (settings.isPlaytechActivated()) {
            scope.launch {
                loadJackpots()
            }
        }
    }

    private fun startTickerFetch(scope: CoroutineScope) {

        scope.launch {

            refreshTickers()
        }
    }

    private suspend fun refreshTickers() {
        tickerService.fetchTotalTicker().handleApiResult({
            // Only the first item of the total feed is used, tagged with the "jackpotTotalTicker"
            // index.
            it.firstOrNull()?.toLocalTickerFor("jackpotTotalTicker")?.let { ticker -> tickers.add(ticker) }
        })
    }

    private fun startPolling(interval: Long) {
        // A later session replaces the running poll, so amounts never advance twice per interval.
        refreshJob?.cancel()
        refreshJob = CoroutineScope(Dispatchers.IO).launch {

            while (isActive) {

                val currentTickers = tickersFlow.value

                if (currentTickers != null) {
                    val updatedTickers = currentTickers.map {
                        // The new amount is clamped to the ticker's cap; for example, an
                        // incremented amount of 1010 with a cap of 1000 becomes 1000.
                        val maxAmount = settings.getJackpotMaxAmount(it.code)
                        it.copy(
                            amount = it.getIncrementedAmount().coerceAtMost(
                                maxAmount
                            )
                        )
                    }.let { ArrayList(it) }
                    tickersFlow.update { updatedTickers }
                } else {
                    // onPause sets the flow to null, which ends this loop.
                    break
                }

                delay(interval)
            }
        }
    }

    private fun mapToLocalTicker(gameData: GameJackpotData): JackpotTicker = gameData.toLocalTicker()

    private fun JackpotTickersThirdPartyResponseItem.toLocalTickerFor(
        index: String? = null
    ) = toLocalTicker(settings.getThirdPartyStepValue(provider), index)

    override fun collectTickers(
        context: Context,
        tickerCode: String?,
        extra: String?,
        showCurrency: Boolean,
        updateTicker: (String, String) -> Unit,
    ) = (context as LifecycleOwner).lifecycleScope.launch {
        context.repeatOnLifecycle(Lifecycle.State.CREATED) {
            // This fires on every snapshot, including each poll tick, so the callback receives the
            // amount as it rises.
            tickersFlow.collect {
                // Look up the ticker off the main thread, then deliver the formatted amount on the main thread
                CoroutineScope(Dispatchers.IO).launch {
                    // Reads the flow's current value rather than the emitted list; if no code
                    // matches, the callback is not called.
                    findTickerByCode(tickerCode).let {
                        withContext(Dispatchers.Main) {
                            it?.run {
                                formatAmount(
                                    currencyFormatter,
                                    amount,
                                    showCurrency
                                ).run { updateTicker.invoke(this, code) }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun findTickerByCode(targetCode: String?) =
        tickersFlow.value?.find { it.code.lowercase(Locale.ROOT) == targetCode?.lowercase(Locale.ROOT) }

    private class AmountDescComparator : Comparator<JackpotTicker> {
        /**
         * The arguments are reversed, so larger amounts sort first.
         */
        override fun compare(a: JackpotTicker, b: JackpotTicker): Int = compareValues(b.amount, a.amount)
    }

    /**
     * The provider is trimmed, while the target has all spaces removed; "Big Win" matches
     * "BigWin". Returns up to three codes with the highest amounts, or an empty list when nothing
     * is published.
     */
    fun getTickerCodesByProvider(targetProvider: String) =
        tickersFlow.value?.filter { ticker ->
            ticker.provider.trim().lowercaseDefault() ==
                    targetProvider.replace(" ", "").lowercaseDefault()
        }?.sortedWith(AmountDescComparator())
            ?.take(3)
            ?.map { it.code } ?: emptyList()

    override fun onPause() {
        Log.i("TICKER", "Tickers onPause")
        // Cancelling first and then nulling the flow keeps a running poll from publishing again.
        sessionJob?.cancel()
        refreshJob?.cancel()
        tickers.clear()
        tickersFlow.value = null
        jackpotFlow.value = null
    }

    override fun onResume() {
        Log.i("TICKER", "Tickers onResume")
        // Each resume starts a fresh session and replaces the stored job.
        if (tickerEnabled) sessionJob = launchSession()
    }

    /**
     * True both before the first snapshot and when the snapshot is empty.
     */
    override fun isEmpty(): Boolean = tickersFlow.value.isNullOrEmpty()
}
