/*
 * Keeps the running game's code in a StateFlow, null when no game runs. start and stop overwrite
 * it, and collectors get the latest value.
 */
package game

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The game being played: set when a launch URL is handed to the game screen, cleared when the
 * game screen or a web page stops it.
 */
class GameEngine : ViewModel() {

    private val running = MutableStateFlow<String?>(null)

    val runningGame: StateFlow<String?> = running

    fun start(gameCode: String) {
        running.value = gameCode
    }

    fun stop() {
        running.value = null
    }
}
