package dg

import app.data.translation.GameEntity

/**
 * Body of `player/favorites`: the player's favourite games.
 */
data class FavoritesRequest(
    val favoriteGames: List<GameEntity>
)
