package app.carousel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.GamesRepository

class GamesViewModel(private val gamesRepository: GamesRepository) : ViewModel() {

    fun loadGames(block:(games:List<Game>)->Unit){
        viewModelScope.launch(Dispatchers.Default) {
            val games = gamesRepository.fetchGames()
            // The fetch runs on Dispatchers.Default, but the callback touches views, so it is
            // invoked on Main.
            withContext(Dispatchers.Main){
                block(games)
            }
        }
    }
}
