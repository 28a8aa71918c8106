package app.model

/**
 * The bottom tabs: [key] is the tab's key in the configuration's appStructure, [iconRes] its icon.
 */
enum class CategoryType(val key: String) {
    HOME("home"),
    LIVE("live"),
    ALL_GAMES("allgames"),
    JACKPOTS("jackpots"),
    POKER("poker"),
    SPORT("sport"),
    LEADERBOARD("leaderboard"),
    MORE("more");

    var iconRes: Int = 0
}
