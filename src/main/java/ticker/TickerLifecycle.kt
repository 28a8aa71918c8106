/*
 * Lets a screen drive a ticker engine from its own lifecycle, pairing onResume with onPause.
 */
package ticker

import android.content.Context
import kotlinx.coroutines.Job

/**
 * A jackpot ticker engine: loads its feeds on resume, stops on pause, and hands each ticker's
 * live amount to the views that follow it.
 */
interface TickerLifecycle {
    fun onResume()

    fun onPause()

    fun isEmpty(): Boolean

    /**
     * The returned Job lets the caller cancel this view's collection.
     */
    fun collectTickers(
        context: Context,
        tickerCode: String?,
        extra: String?,
        showCurrency: Boolean,
        updateTicker: (String, String) -> Unit
    ): Job
}
