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
    val jackpotCode: String? = null,
    val verticalThumbnailId: String? = null
) {
    /** The ids of the collections (themes) that hold this game. */
    fun getSafeCollectionIds(): List<String> =
        ticker.CollectionLookup.collections.filter { it.gameIds.orEmpty().contains(id) }.map { it.id }
}
