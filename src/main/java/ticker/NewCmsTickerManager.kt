/*
 * Keeps the live jackpot tickers. When the auto-refresh flag was on at first use, onResume fetches
 * the jackpots once. It expands them into tickers, level tickers and a total, publishes a copy
 * through tickersState, and starts a loop that steps every amount each interval up to its per-code
 * maximum. collectTickers subscribers receive the formatted amount of one code on every published
 * list. onPause cancels both jobs and sets the states back to null. tickerList is only the build
 * buffer; readers always go through tickersState.
 */
package ticker

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import api.JackpotSource
import app.api.Jackpot
import app.config.ConfigurationRepository
import app.currency.CurrencyFormatter
import fortuna.vegas.android.data.model.JackpotTicker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kk.FeatureFlags
import kk.collectResult

object NewCmsTickerManager : KoinComponent, TickerLifecycle {

    private val tickerRepository: JackpotSource by inject()

    private val settings: ConfigurationRepository by inject()
    private val currencyFormatter: CurrencyFormatter by inject()

    /**
     * Build buffer filled by loadTickers and copied into tickersState; it is cleared on each load
     * and on pause.
     */
    private var tickerList: MutableList<JackpotTicker> = ArrayList()
    /**
     * Null before the first publish and after pause; collectors and findTicker get nothing while
     * it is null.
     */
    private var tickersState = MutableStateFlow<ArrayList<JackpotTicker>?>(null)
    private var tickerJob: Job? = null
    private var refreshLoopJob: Job? = null

    /**
     * Null until a list is published, then true; pause sets it back to null, so the next publish
     * emits true again.
     */
    private val jackpotState = MutableStateFlow<Boolean?>(null)
    private var pendingTickers = ArrayList<Jackpot>()
    /**
     * The flag is read once, when the object is first initialised.
     */
    private val autoRefreshEnabled = FeatureFlags.isEnabled(28)

    /**
     * Returns the live list itself, so callers see later clears and refills.
     */
    fun getPendingTickers(): ArrayList<Jackpot> {
        return pendingTickers
    }

    /**
     * Returns the mutable flow itself, so any caller can also set it.
     */
    fun getJackpotFlow(): MutableStateFlow<Boolean?> {
        return jackpotState
    }

    // Highest-amount ticker whose code matches, ignoring case
    private fun findTicker(code: String?): JackpotTicker? {
        // With several matching tickers the highest amount wins; a null state gives null and no
        // callback.
        return tickersState.value
            ?.filter { it.code.lowercase() == code?.lowercase() }
            ?.maxByOrNull { it.amount }
    }

    override fun collectTickers(
        context: Context,
        tickerCode: String?,
        code: String?,
        showCurrency: Boolean,
        block: (amount: String, code: String) -> Unit
    ): Job {

        // The context must be a LifecycleOwner, otherwise this cast throws.
        return (context as LifecycleOwner).lifecycleScope.launch {

            // Collection is cancelled when the owner is destroyed and restarted if it reaches
            // CREATED again.
            context.repeatOnLifecycle(Lifecycle.State.CREATED) {

                // StateFlow hands over only the latest value and skips one equal to the current
                // value, so a slow collector can miss lists.
                tickersState.collect {

                    // The lookup runs on Default and the callback on Main, once for each emitted
                    // list.
                    CoroutineScope(Dispatchers.Default).launch {

                        // Reads tickersState again rather than using the collected list, so it may
                        // see a newer list or null.
                        val jackpot = findTicker(code)

                        withContext(Dispatchers.Main) {
                            jackpot?.let {
                                // Runs only when a ticker matched. The code passed on is the
                                // ticker's own, and its case may differ from the code asked for.
                                block(
                                    formatAmount(
                                        currencyFormatter,
                                        it.getNewIncrementedAmount(),
                                        showCurrency
                                    ), jackpot.code
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs a single load, not a repeating one: it clears the buffer, fetches, and on success
     * publishes from a separate scope.
     */
    private fun startRefreshLoop() {
        refreshLoopJob = CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            tickerList.clear()

            async {
                loadTickers {
                    CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                        resetTickers()
                    }
                }
            }.await()
        }
    }

    /**
     * Example: jackpots A and B, with level amounts 100 and 50 under A and 20 under B, add A's and
     * B's own tickers, then three level tickers, then a total ticker of 170. block runs only after
     * a non-null list.
     */
    private suspend fun loadTickers(block: () -> Unit) {
        tickerRepository.fetch().collectResult({ list ->
            if (list == null) return@collectResult

            getPendingTickers().clear()
            getPendingTickers().addAll(list)
            tickerList.clear()

            tickerList.addAll(
                list.flatMap {
                    it.toLiveTicker(
                        settings.getNewCmsStepSpeedMilli(),
                        settings.getNewCmsStartPercentage(),
                        settings.getNewCmsDurationMins()
                    )
                }.toTypedArray()
            )

            // The total sums only the jackpot level tickers, not the tickers built from the
            // jackpots themselves.
            var total = 0.0
            for (pending in list) {
                val levelTickers = pending.jackpotLevels.map {
                    it.toLiveTicker(
                        pending.id,
                        settings.getNewCmsStepSpeedMilli(),
                        settings.getNewCmsStartPercentage(),
                        settings.getNewCmsDurationMins()
                    )
                }.toTypedArray()

                tickerList.addAll(levelTickers)

                total += levelTickers.sumOf { it.amount }
            }

            // Extra ticker carrying the sum of all jackpot level amounts
            JackpotTicker(
                "jackpotTotalTickerNewCms",
                total,
                true,
                settings.getNewCmsStepSpeedMilli(),
                settings.getNewCmsStartPercentage(),
                settings.getNewCmsDurationMins()
            ).run {
                // Added last, so subscribers can ask collectTickers for this code to get the
                // summed amount.
                tickerList.add(this)
            }

            block.invoke()
        })
    }

    private suspend fun resetTickers() {
        // The state gets its own copy, so later clears of tickerList do not empty the published
        // list.
        tickersState.value = ArrayList(tickerList)
        // emit on a StateFlow skips a value equal to the current one, so true reaches collectors
        // only after pause has reset it.
        getJackpotFlow().emit(true)

        // With no interval, the list is published once and never incremented.
        settings.getNewCmsStepSpeedMilli()
            ?.toLong()
            ?.let {
                // The step speed setting, as a Long, is the delay passed to delay() between
                // passes.
                startTickersUpdate(it)
            }
    }

    private fun startTickersUpdate(interval: Long) {
        // A later refresh replaces the running loop, so amounts never advance twice per interval.
        tickerJob?.cancel()
        // Runs in its own scope held in tickerJob, so only pause or the next start cancels it.
        tickerJob = CoroutineScope(Dispatchers.Default).launch {
            while (isActive) {
                // A null state, set by pause(), ends this loop on its next pass even if the job
                // was not cancelled.
                val list = tickersState.value ?: return@launch

                // Example: an increment giving 1005 against a maximum of 1003 stores 1003;
                // isNewCmsJackpot picks which increment method runs.
                val updated = ArrayList(list.map { jackpot ->
                    val bound = settings.getJackpotMaxAmount(jackpot.code)
                    jackpot.copy(
                        amount = (
                            if (jackpot.isNewCmsJackpot) jackpot.getNewIncrementedAmount() else jackpot.getIncrementedAmount()
                            ).coerceAtMost(
                            bound
                        )
                    )
                })

                // Every pass publishes a new list of copies, so collectors in collectTickers get
                // one callback per interval.
                tickersState.update { updated }

                delay(interval)
            }
        }
    }

    override fun onResume() {
        Log.i("TICKER", "Tickers onResume")
        // With the flag off, nothing loads, tickersState stays null and subscribers never get a
        // callback.
        if (autoRefreshEnabled) {
            startRefreshLoop()
        }
    }

    override fun isEmpty(): Boolean = tickersState.value.isNullOrEmpty()

    override fun onPause() {
        Log.i("TICKER", "Tickers onPause")
        pause()
    }

    private fun pause() {
        // Jobs are cancelled first; the update loop's null check also ends a pass that is still
        // running when the state is cleared.
        refreshLoopJob?.cancel()
        tickerJob?.cancel()
        tickerList.clear()
        // Clearing the state stops callbacks to subscribers until the next refresh publishes a
        // list.
        tickersState.value = null
        jackpotState.value = null
    }
}
