/*
 * Pairs each backend code with its display symbol, e.g. HRK with "kn".
 */
package app.model

/**
 * Currencies the app shows: [isoName] as the backend sends it, [displayName] as the app writes it.
 */
enum class CurrencyCode(val isoName: String, val displayName: String) {
    EUR("EUR", "€"),
    HRK("HRK", "kn")
}
