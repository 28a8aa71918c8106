/*
 * Groups favorite game type entries into a single list holder.
 */
package fortuna.vegas.android.data.model

data class FavoriteGames(
    val favoriteGameType: List<FavoriteGameType>
)
