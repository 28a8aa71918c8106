/*
 * Wraps one game type string as a single favorite entry.
 */
package fortuna.vegas.android.data.model

data class FavoriteGameType(
    val gameType: String
)
