package ui.games

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.translation.GameItem
import app.helpers.GameHelper
import repository.GamesRepository
import kk.underscoresToSpaces
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ticker.CollectionLookup

class GamesViewModel(
    val gamesRepository: GamesRepository,
    private val gameHelper: GameHelper
) : ViewModel() {

    val state = MutableStateFlow<GameItem?>(null)
    /**
     * No replay or buffer, so emit waits for current collectors, and selections emitted while
     * nothing collects are lost.
     */
    val eventFlow = MutableSharedFlow<List<String>>()
    var query = ""

    init {
        viewModelScope.launch {
            // Subscribes once with the query value held at construction; later assignments to
            // query do not change this subscription.
            gamesRepository.observeGame(query).collect { state.value = it }
        }
    }

    /**
     * Returns the Job so a caller can cancel or join the load.
     */
    fun fetchGame(gameId: String, currency: Boolean) = viewModelScope.launch(Dispatchers.IO) {
        gameHelper.loadGame(gameId, currency)
    }

    fun publishSelection(ids: List<String>) {
        viewModelScope.launch(Dispatchers.Default) {
            val collections = CollectionLookup.findCollections(ids).map {
                it.name.underscoresToSpaces()
            }
            eventFlow.emit(collections)
        }
    }
}
