/*
 * Pairs a game code with a vertical thumbnail id; either may be null.
 */
package fortuna.vegas.android.data.model

data class GameImageData(
    val gameCode: String?,
    val verticalThumbnailId: String?,
)
