/*
 * The entry points from which a games list can be opened, so that the category screen can tell
 * them apart.
 */
package allgames

/**
 * Where a games list was opened from; passed to the category screen under "Opened_From_Enum".
 */
enum class GamesOpenSource {
    OPENED_FROM_BOTTOM_NAV,
    OPENED_FROM_CATEGORY,
    OPENED_FROM_PERSONALIZED_CATEGORY,
    OPENED_FROM_RECENT_PLAYED,
    OPENED_FROM_NEW_JACKPOT,
    OPENED_FROM_JACKPOTS,
}
