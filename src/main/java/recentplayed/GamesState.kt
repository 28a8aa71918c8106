/*
 * Panel state: Hidden, or Visible with the games to show.
 */
package recentplayed

import app.data.translation.GameItem

sealed class GamesState {
    object Hidden: GamesState()
    data class Visible(val games: List<GameItem>): GamesState()
}
