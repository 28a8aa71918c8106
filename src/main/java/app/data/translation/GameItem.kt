package app.data.translation

/**
 * One game of the `vegasapp/games` list.
 */
data class GameItem(
    val id: String = "",
    val gameCode: String = "",
    val name: String = "",
    val gamble: Boolean = false,
    val hiddenProd: Boolean = false,
    val providerId: String? = null,
    val jackpotCode: String? = null
)
