/*
 * Each tab pairs its configuration key with an icon id.
 */
package app.model

/**
 * The bottom tabs: [key] is the tab's key in the configuration's appStructure, [iconRes] its icon.
 */
enum class CategoryType(val key: String) {
    HOME("home"),
    ALL_GAMES("all_games"),
    LIVE_CASINO("live_casino"),
    JACKPOTS("jackpots"),
    POKER("poker"),
    SPORT("sport"),
    LEADERBOARD("leaderboard");

    /**
     * Mutable and 0 until set; one assignment is seen app-wide.
     */
    var iconRes: Int = 0
}
