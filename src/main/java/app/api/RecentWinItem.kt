/*
 * Describes one recent win: the player name, the amount kept as text, and the game code.
 */
package app.api

data class RecentWinItem(
    val username: String,
    val amount: String,
    val gameCode: String
)
