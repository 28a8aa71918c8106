/*
 * Names the layout a games list uses for its current results; only Category carries data, its
 * title.
 */
package kk

/**
 * How a games list presents a filter result: the all-games browser shows [Default], [MultiFilter]
 * or one [Category]; the grid's header shows [FilterResults], [AllGames] or [MarketGames] (a
 * count of a given list).
 */
sealed class GamesUiDesign {
    object Default : GamesUiDesign()

    object MultiFilter : GamesUiDesign()

    data class Category(val title: String) : GamesUiDesign()

    object FilterResults : GamesUiDesign()

    object AllGames : GamesUiDesign()

    object MarketGames : GamesUiDesign()
}
