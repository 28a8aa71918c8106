/*
 * Keys are the snake-case forms of the constant names, e.g. BET_AMOUNT carries "bet_amount" and
 * SEE_ALL carries "see_all".
 */
package app.model

/**
 * The kind of a game row or filter; [key] is the widget's `type` in the configuration.
 */
enum class GameCategoryType(val key: String) {
    CATEGORY("category"),
    COLLECTION("collection"),
    PROVIDER("provider"),
    SEE_ALL("see_all"),
    SEARCH("search"),
    POINTER("pointer"),
    STAKES("stakes"),
    JACKPOT("jackpot"),
    GAMBLE("gamble"),
    BET_AMOUNT("bet_amount"),
    NONE("none")
}
