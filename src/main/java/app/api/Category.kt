/*
 * Groups a game type, its list of games, an optional code and a type.
 */
package app.api

data class Category(
    val game_type: String,
    val games: List<String>,
    val gameCode: String?,
    val type: String
)
