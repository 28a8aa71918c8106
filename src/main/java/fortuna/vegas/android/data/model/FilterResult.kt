/*
 * Pairs a UI design with a filtered game list, and counts the games flagged as gamble or having a
 * non-empty jackpot code.
 */
package fortuna.vegas.android.data.model

import app.data.translation.GameItem
import kk.GamesUiDesign

data class FilterResult(
    val uiDesign: GamesUiDesign,
    val games: List<GameItem>
) {
    fun getGambleGamesCount() = games.count { it.gamble }
    fun getJackpotGamesCount() = games.count { !it.jackpotCode.isNullOrEmpty() }

    override fun toString(): String {
        return "GamesManipulationUI(uiDesign=$uiDesign, games=$games)"
    }
}
