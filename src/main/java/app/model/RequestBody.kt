/*
 * Lists every row kind the widget list can build, from carousels and sized game-category rows to
 * provider lists, info rows and navigation entries. Adding a constant anywhere but the end shifts
 * every later ordinal.
 */
package app.model

/**
 * The kinds of widget rows: [value] is the row's `view` key in the configuration (or its `type`
 * for carousels); the ordinal is the row's view type in the widget adapter.
 */
enum class RequestBody {
    CAROUSEL,
    HERO_CAROUSEL,
    NORMAL_CAROUSEL,
    SIMPLE_CAROUSEL,
    VIDEO_CAROUSEL,
    CURVED_TOP,
    GAME_CATEGORY,
    GAME_CATEGORY_SMALL,
    GAME_CATEGORY_MEDIUM,
    GAME_CATEGORY_MEDIUM_DOUBLE,
    GAME_CATEGORY_EXTRA_LARGE,
    GAME_CATEGORY_WIDE,
    GAME_CATEGORY_LONG,
    PERSONALIZED_CATEGORY,
    PERSONALIZED_CATEGORY_MEDIUM,
    PERSONALIZED_CATEGORY_MEDIUM_DOUBLE,
    CATEGORIES,
    COLLECTIONS,
    PROVIDERS,
    TOP_PROVIDERS,
    RECENT_WINS,
    SHUFFLE,
    RECENT_PLAYED,
    FAVORITE_GAMES,
    SUGGESTED_GAMES,
    TOP_10,
    QUICK_NAVIGATION,
    HELP,
    SHOW_TEXT,
    KYC,
    REGULATORY,
    SESSION_TIME,
    APP_VERSION,
    TOP_NAVIGATION,
    ALLGAMES,
    JACKPOTS,
    SETTINGS,
    MENU;

    /**
     * The constant's own name, e.g. "GAME_CATEGORY_SMALL", so any key compared with it must use
     * that exact spelling.
     */
    val value: String get() = name
}
