/*
 * Converts one jackpot level into a UI item or a standalone ticker, both keyed by the jackpot id
 * concatenated with name and customName.
 */
package app.api

import app.currency.CurrencyFormatter
import fortuna.vegas.android.data.model.JackpotTicker
import fortuna.vegas.android.data.model.JackpotUI

data class JackpotLevel(var image: String?,
                        var customName: String?,
                        var name: String?,
                        var amount: Double?) {
    /**
     * Currency falls back to CurrencyFormatter.currencyCode when the jackpot has none.
     */
    fun toJackpotUi(jackpotId: String, currency: String?, isDark: Boolean) : JackpotUI = JackpotUI(image,
            jackpotId + name + customName, currency ?: CurrencyFormatter.currencyCode, isDark)


    fun toLiveTicker(jackpotId: String, ticStart: Long?, odds: Double?, ticUpdate: Long?): JackpotTicker =
            JackpotTicker(
                    code = jackpotId + name + customName,
                    amount = odds?.let { odds -> amount?.let { it * odds } ?: 0.0 } ?: (amount ?: 0.0),
                    step = 0.3,
                    isNewCmsJackpot = true,
                    provider = "newCms",
                    newCmsDurationMins = ticUpdate,
                    newCmsStepSpeedMilli = ticStart,
                    newCmsStartPercentage = odds
            )
}
