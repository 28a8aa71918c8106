/*
 * Holds one jackpot entry from a third-party feed and turns it into a local JackpotTicker.
 */
package app.api

import fortuna.vegas.android.data.model.JackpotTicker

data class JackpotTickersThirdPartyResponseItem(
    var amount: Double,
    val country: String,
    val game: String,
    val highest: Boolean,
    val name: String,
    val provider: String,
    val updated: Long,
) {
    // Uses this item's name unless another one is given
    fun toLocalTicker(currentAmount: Double, name: String? = null): JackpotTicker {
        // Both amounts go on: the stored amount first, then the caller's currentAmount.
        return JackpotTicker(name ?: this.name, provider, amount, currentAmount)
    }
}
