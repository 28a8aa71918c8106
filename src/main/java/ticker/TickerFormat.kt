package ticker

import app.currency.CurrencyFormatter
import kk.formatAmount

/**
 * A ticker's amount as the views show it: with the market's currency, or the bare number.
 */
fun formatAmount(formatter: CurrencyFormatter, amount: Double, showCurrency: Boolean): String =
    if (showCurrency) formatter.formatConversion(amount, exchangeRateOnly = true) else amount.formatAmount()
