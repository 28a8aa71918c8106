/*
 * Holds the game pool for the shuffle view and runs the timed shuffle. Games load once on an IO
 * coroutine into pendingGames, and gamesLoaded then turns true. drawBatch moves random games into
 * shownGames, and shuffle picks only from shownGames, so a batch must be drawn before any shuffle.
 */
package dk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fortuna.vegas.android.data.model.GameImageData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.GamesRepository
import game.GameHelper

class ShuffleViewModel(
    private val gamesRepository: GamesRepository,
    private val gameHelper: GameHelper,
) : ViewModel() {

    private var pendingGames = mutableListOf<GameImageData>()
    private val shownGames = mutableListOf<GameImageData>()
    private val initialDelayMs = 100L
    private val stepDelayMs = 300L

    val gamesLoaded = MutableStateFlow(false)
    var spinning = false
    var selectedGame: GameImageData? = null
    private var counter = 0
    private fun resetCounter() {
        counter = 0
    }
    /**
     * random() throws on an empty list, so shuffle depends on drawBatch having filled shownGames.
     */
    private fun randomShownGame() = shownGames.random()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            pendingGames = gamesRepository.loadGames().toMutableList()
            gamesLoaded.emit(true)
            cancel()
        }
    }

    fun drawBatch(): List<GameImageData> {
        // Example: with 12 pending games, 5 move to shownGames and 7 stay pending.
        val toTake = if (pendingGames.isEmpty()) 20 else 5
        val newBatch = pendingGames.shuffled().take(toTake)
        shownGames.addAll(newBatch)
        pendingGames.removeAll(newBatch)
        return newBatch
    }

    fun shuffle(block: (gameA: String, gameB: String, delay: Long, endDelay: Long?, lastCall: Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            resetCounter()
            repeat(10) { iteration ->
                // The final step uses the longer delay
                val endDelay = if (iteration == 9) stepDelayMs else null
                val firstGameThumb = randomShownGame().verticalThumbnailId ?: ""
                val secondGameThumb = randomShownGame().verticalThumbnailId ?: ""
                withContext(Dispatchers.Main) {
                    block(firstGameThumb, secondGameThumb, initialDelayMs, endDelay, iteration == 8)
                    // Picks the shown game whose thumbnail matches the first image, so after the
                    // last step the selection is the game the user sees.
                    selectedGame = shownGames.find { it.verticalThumbnailId ==  firstGameThumb}
                }
                // Each step waits twice its delay: 200 ms for the first nine and 600 ms for the
                // last, so a shuffle takes about 2.4 s before spinning clears.
                delay((endDelay ?: initialDelayMs) * 2)
            }
            spinning = false
        }
    }

    fun confirmSelection() = viewModelScope.launch(Dispatchers.IO) {
        // Nothing happens if no game is picked, it has no code, or a shuffle is still running.
        selectedGame?.gameCode?.let { if (!spinning) gameHelper.launchGame(it) }
    }
}
