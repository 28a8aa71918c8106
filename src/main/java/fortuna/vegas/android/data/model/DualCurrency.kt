/*
 * Holds a two-currency setting and turns it into an exchange label or an ordered currency pair
 * with a rate. The currency list and exchange text are read first to last, and setupData does
 * nothing unless dataValid passes.
 */
package fortuna.vegas.android.data.model

import app.translations.TranslationRepository

data class DualCurrency(
    val enabled: Boolean,
    val currencies: List<String>,
    val exchange: String
) {

    // Accepts a comma as decimal separator; falls back to 0.0 when the text is not a number
    fun String.cleanToDouble(): Double {
        return try {
            replace(',', '.').toDouble()
        } catch (e: Exception) {
            0.0
        }
    }

    fun dataValid(): Boolean {
        return enabled && currencies.size > 1
    }

    fun getExchangeData(block: (String, String, String, String) -> String): String {
        return block.invoke(
            TranslationRepository.translate("exchange.rate"),
            currencies.first(),
            currencies.last(),
            exchange
        )
    }

    fun setupData(primaryCurrency: String, block: (String, String, Double) -> Unit) {
        if (dataValid()) {
            // Any primary currency other than the last one, including one not in the list, keeps
            // the stored order and the rate as given.
            if (primaryCurrency != currencies.last()) {
                block.invoke(currencies.first(), currencies.last(), exchange.cleanToDouble())
            } else {
                // The pair and rate are flipped, so exchange "25,5" gives the last currency, the
                // first, and 1 / 25.5.
                block.invoke(currencies.last(), currencies.first(), 1 / exchange.cleanToDouble())
            }
        }
    }
}
