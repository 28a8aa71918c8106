/*
 * Display data for a jackpot. The currency defaults to CurrencyFormatter's code at the moment each
 * instance is constructed.
 */
package fortuna.vegas.android.data.model

import app.currency.CurrencyFormatter

data class JackpotUI(
    val icon: String?,
    val code: String?,
    val currency: String = CurrencyFormatter.currencyCode,
    var isNewCmsImage: Boolean = false
)
