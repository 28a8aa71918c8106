/*
 * Fetches third-party jackpot feeds for a country taken from the market's default locale.
 */
package api

import app.widget.config.CasinoTracker
import fortuna.vegas.android.data.model.getDefault
import kk.safeApiCall

/**
 * The third-party jackpot feed (`get-jackpots.php`) for the market's country.
 */
class TickerService(private val jackpotApi: JackpotApi, private val market: CasinoTracker) {

    /**
     * Recomputed on every call from the text after the first underscore, so key "hr_HR" gives
     * "HR"; a key without an underscore is used whole.
     */
    private val country: String get() = market.getLocales().getDefault().key.substringAfter('_')

    suspend fun fetchTickerFeed(providers: String) = safeApiCall { jackpotApi.getJackpotsByProvider(country, providers) }

    suspend fun fetchTotalTicker() = safeApiCall { jackpotApi.getJackpotsByTotal(country, true) }
}
