/*
 * Loads recent wins from the games repository on the Default dispatcher and delivers them to a
 * callback on the main thread. The work belongs to viewModelScope, so it is cancelled when the
 * view model is cleared, and the callback then never runs.
 */
package app.carousel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import fortuna.vegas.android.data.model.RecentWin
import repository.GamesRepository

class RecentWinsViewModel(private val gamesRepository: GamesRepository) : ViewModel() {

    /**
     * Every call starts its own load; concurrent calls are not merged.
     */
    fun loadGames(block:(games:List<RecentWin>)->Unit){
        viewModelScope.launch(Dispatchers.Default) {
            val games = gamesRepository.fetchRecentWins()
            // The fetch runs on Dispatchers.Default, but the callback touches views, so it is
            // invoked on Main.
            withContext(Dispatchers.Main){
                block(games)
            }
        }
    }
}
