/*
 * Holds the list of favorite games as GameEntity values in one response object.
 */
package app.api

import app.data.translation.GameEntity

data class FavoriteGamesResponse(val favoriteGames: List<GameEntity>)
