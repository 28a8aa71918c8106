package app.currency

import android.content.Context
import app.config.ConfigurationRepository
import app.model.CurrencyCode
import fortuna.vegas.android.R
import app.translations.TranslationRepository
import kk.formatAmount
import kk.formatCurrency
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A helper class responsible for formatting currency amounts into strings
 * and converting between the two configured currencies.
 */
class CurrencyFormatter(
    private val context: Context,
    private val configurationRepository: ConfigurationRepository
) {

    // PUBLIC ============================= */

    /**
     * Formats the exchange rate between primary and secondary currencies.
     * @return A formatted exchange rate string, or null if no dual currency is configured.
     *
     * Example: <translated exchange.rate> 1 USD = 0.97 GBP
     */
    fun getExchangeRateText(): String? {
        // currencies is read as a pair: first is the primary currency, last the secondary.
        // exchange is inserted as stored, without parsing.
        return configurationRepository.getDualCurrency()?.let {
            val label = TranslationRepository.translate("exchange.rate")
            val primary = it.currencies.first()
            val secondary = it.currencies.last()
            val format = "%s 1 %s = %s %s"
            format.format(label, currencyName(primary), it.exchange, currencyName(secondary))
        }
    }

    /**
     * Converts between two currencies and returns a dual currency formatted string
     * @param amount An amount to convert.
     * @param convert Formats the amount with formatAmount when true, with formatCurrency otherwise.
     * @param exchangeRateOnly if true, only the primary formatted amount is returned, without the converted amount.
     */
    fun formatConversion(amount: Double?, convert: Boolean = true, exchangeRateOnly: Boolean = false): String {
        // Set default (single) currency text
        var defaultText = formatWithCurrency(amount, convert, currencyCode)
        // The branch depends on the persisted currency code, not on the amount. If it equals the
        // last currency, the amount is taken as being in that currency and converted back.
        configurationRepository.getDualCurrency()?.let {
            val currentCurrency = persistence.currencyCode
            // Invalid dual-currency data keeps the single-currency text.
            if (!it.dataValid()) {
                //default
            } else if (currentCurrency != it.currencies.last()) {
                // Convert currency[0] to currency[1]
                val primaryCurrency = it.currencies.first()
                val secondaryCurrency = it.currencies.last()
                val exchange = with(it) { exchange.cleanToDouble() }
                // A null amount is treated as zero in both dual-currency branches.
                val primaryAmount = amount ?: 0.0
                // Example: 10.0 at an exchange of 0.97 gives 9.7 in the secondary currency.
                val secondaryAmount = primaryAmount * exchange
                val formattedPrimary = formatWithCurrency(primaryAmount, convert, currencyName(primaryCurrency))
                val formattedSecondary = formatWithCurrency(secondaryAmount, convert, currencyName(secondaryCurrency))
                // exchangeRateOnly returns only the primary amount with its currency name and
                // drops the converted part in brackets.
                defaultText = if (exchangeRateOnly) formattedPrimary else "$formattedPrimary ($formattedSecondary)"
            } else {
                // Convert currency[1] to currency[0]
                val primaryCurrency = it.currencies.last()
                val secondaryCurrency = it.currencies.first()
                // Inverse rate. Example: at an exchange of 0.97, 10.0 becomes about 10.31 in the
                // first currency.
                val multiplier = 1 / with(it) { exchange.cleanToDouble() }
                val primaryAmount = amount ?: 0.0
                val secondaryAmount = primaryAmount * multiplier
                val formattedPrimary = formatWithCurrency(primaryAmount, convert, currencyName(primaryCurrency))
                val formattedSecondary = formatWithCurrency(secondaryAmount, convert, currencyName(secondaryCurrency))
                defaultText = if (exchangeRateOnly) formattedPrimary else "$formattedPrimary ($formattedSecondary)"
            }
        }

        return defaultText
    }

    // INTERNAL =========================== */

    private fun formatWithCurrency(amount: Double?, convert: Boolean, currencyCode: String): String {
        val text = if (convert) {
            amount?.formatAmount()
        } else {
            amount?.formatCurrency()
        }
        // currency_format receives the formatted amount first, then the currency name.
        val format = context.resources.getString(R.string.currency_format)
        return format.format(text, currencyCode)
    }

    /**
     * persistence lives in the companion, so every instance reads the same stored currency code.
     */
    companion object : KoinComponent {
        private val persistence: DataPersistence by inject()

        /**
         * Read on every access so it follows changes to the persisted currency.
         */
        val currencyCode: String get() = currencyName(persistence.currencyCode)

        /**
         * CurrencyCode.valueOf throws for names that are not enum constants; an unknown code is
         * then shown as given.
         */
        private fun currencyName(code: String): String =
            try { CurrencyCode.valueOf(code).displayName }
            catch (e: Exception) { code }
    }

}
