/*
 * Names the two places a login prompt can be opened from.
 */
package fortuna.vegas.android.utils.enums

/**
 * Where the login was opened from; the login screen tells the player why it asks.
 */
enum class OpenLoginEnum {
    FROMFAVORITES,
    FROMGAMES,
}
