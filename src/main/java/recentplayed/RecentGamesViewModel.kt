/*
 * Loads the recently played games and publishes them through a StateFlow of GamesState that starts
 * Hidden. loadRecentGames first checks persistence and emits Hidden if nothing is saved. Otherwise
 * it re-emits any cached games at once, fetches the player's recent games, maps their codes to
 * GameItems and emits Visible or Hidden.
 */
package recentplayed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.translation.GameItem
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import kk.handleApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.GamesRepository

class RecentGamesViewModel(
    private val dataPersistence: DataPersistence,
    private val gamesRepository: GamesRepository,
): ViewModel() {

    /**
     * StateFlow skips a value equal to the current one. Visible is a data class, so emitting an
     * equal list again does not rebind the view.
     */
    val state = MutableStateFlow<GamesState>(GamesState.Hidden)

    var games: List<GameItem> = emptyList()

    fun hasPersistedGames(): Boolean = dataPersistence.hasRecentGamesSaved()

    fun loadRecentGames(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            if (!hasPersistedGames()) {
                state.emit(GamesState.Hidden)
                return@launch
            }

            // Cached games from the previous load are shown right away, before the fetch replaces
            // them.
            if (games.isNotEmpty()) {
                state.emit(GamesState.Visible(games))
            }

            // A null player clears the panel, and so does a set of codes that matches no known
            // game.
            gamesRepository.fetchRecentGames().handleApiResult(onSuccess = { player ->
                if (player == null) {
                    state.emit(GamesState.Hidden)
                    return@handleApiResult
                }

                games = gamesRepository.getGamesByCodes(player.getGameCodes())
                state.emit(
                    if (games.isNotEmpty())
                        GamesState.Visible(games)
                    else
                        GamesState.Hidden
                )
            })
        }
    }
}
