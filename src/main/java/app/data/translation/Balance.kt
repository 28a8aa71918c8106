/*
 * Holds one amount with its currency code and a type label.
 */
package app.data.translation

data class Balance (
    var amount: Double,
    val currencyCode : String,
    val type: String
)
