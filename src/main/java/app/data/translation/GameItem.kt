/*
 * Holds one game with defaults for every field, so it can be built from partial data. The
 * thumbnail ids and the live dealer table are var and can be set after creation. Being a data
 * class, equality and hashing include those mutable fields.
 */
package app.data.translation

import app.model.ItemDimension
import livedealer.LiveDealerTable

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
    val urlType: String? = null,
    val label: String? = null,
    val labelBackgroundColor: String? = null,
    val newGame: Boolean = false,
    val hot: Boolean = false,
    val popular: Boolean = false,
    val exclusive: Boolean = false,
    val minBet: Double? = null,
    val maxBet: Double? = null,
    var verticalThumbnailId: String? = null,
    var horizontalThumbnailId: String? = null,
    var gameInfoThumbnailId: String? = null,
    var liveDealerTable: LiveDealerTable? = null
) {
    /**
     * Both null and "" count as no label.
     */
    val isLabelVisible: Boolean get() = !label.isNullOrEmpty()

    /**
     * The thumbnail for a tile of this size: landscape for wide tiles, portrait otherwise.
     */
    fun getImage(dimension: ItemDimension): String? = when (dimension) {
        // Each size falls back to the other orientation: a WIDE tile with only a vertical id gets
        // that id, and the result is null only when both are null.
        ItemDimension.WIDE -> horizontalThumbnailId ?: verticalThumbnailId
        else -> verticalThumbnailId ?: horizontalThumbnailId
    }

    /** The ids of the collections (themes) that hold this game. */
    fun getSafeCollectionIds(): List<String> =
        ticker.CollectionLookup.collections.filter { it.gameIds.orEmpty().contains(id) }.map { it.id }
}
