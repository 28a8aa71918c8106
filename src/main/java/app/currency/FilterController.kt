package app.currency

import app.data.translation.GameItem
import app.model.GameCategoryType
import fortuna.vegas.android.data.model.FilterData

/**
 * The game filters the player has chosen and the games they apply to.
 */
class FilterController {

    private var games: List<GameItem> = emptyList()

    private val filterItems = mutableListOf<FilterData>()

    fun setGames(items: List<GameItem>) {
        games = items
    }

    fun getFilterItems(): List<FilterData> = filterItems

    /**
     * The games that every chosen filter of another type lets through: what a filter of [type]
     * can still narrow.
     */
    fun getItemsByType(type: GameCategoryType): List<GameItem> {
        val others = filterItems.filter { it.type != type }.groupBy { it.type }
        return games.filter { game -> others.all { (_, filters) -> filters.any { it.matches(game) } } }
    }

    private fun FilterData.matches(game: GameItem): Boolean = when (type) {
        GameCategoryType.PROVIDER -> game.providerId == identifier
        GameCategoryType.JACKPOT -> !game.jackpotCode.isNullOrEmpty()
        GameCategoryType.GAMBLE -> game.gamble
        else -> true
    }

    companion object {
        private val instance = FilterController()

        fun getInstance(): FilterController = instance
    }
}
