/*
 * Wraps the list of GameItem values that makes up one games payload.
 */
package app.api

import app.data.translation.GameItem

class GamesResponse(
    val games: List<GameItem>
)
