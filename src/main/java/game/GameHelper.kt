/*
 * Entry point for playing a game from anywhere in the app. launchGame runs on the main thread,
 * checks the login, and asks a GameUrlViewModel from Koin for the launch URL. On the first result
 * it either records the game in GameEngine and emits Play, or emits GameError. Events go through a
 * SharedFlow without replay, so only collectors active at that moment see them.
 */
package game

import androidx.lifecycle.Observer
import event.GameEvent
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import gameurl.GameUrlViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import repository.GamesRepository
import result.ResultFlow

/**
 * Starts games: a game's launch URL is fetched by its URL type and handed on as [GameEvent.Play]
 * to whoever collects [getGameEvents] (the main screen); a logged-out player is sent to login.
 */
class GameHelper(
    private val gamesRepository: GamesRepository,
    private val persistence: DataPersistence,
    private val engine: GameEngine,
) : KoinComponent {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * tryEmit never suspends; an event is dropped when no collector is active or when eight events
     * are already waiting.
     */
    private val events = MutableSharedFlow<GameEvent>(extraBufferCapacity = 8)

    fun getGameEvents(): Flow<GameEvent> = events

    fun launchGame(gameCode: String) {
        scope.launch {
            if (!persistence.isLoggedIn()) {
                MainNavigator.navigateToLogin()
                return@launch
            }
            val result = get<GameUrlViewModel>().getGameUrl(gameCode)
            result.observeForever(object : Observer<ResultFlow> {
                override fun onChanged(value: ResultFlow) {
                    // Removed on the first value, so each launch reacts once and the
                    // forever-observer does not outlive it.
                    result.removeObserver(this)
                    val url = (value as? ResultFlow.Success)?.data
                    // Anything other than a Success with a non-empty URL counts as a failure.
                    if (url.isNullOrEmpty()) {
                        events.tryEmit(GameEvent.GameError)
                    } else {
                        engine.start(gameCode)
                        // From the first game on, the home page shows the recently played row.
                        persistence.setRecentGamesSaved(true)
                        events.tryEmit(GameEvent.Play(url, gameCode))
                    }
                }
            })
        }
    }

    /**
     * A game given by its id or its code.
     */
    fun loadGame(gameId: String, currency: Boolean) {
        // Searches the loaded games by id first, then falls back to getGameItem with the same
        // string. When both find nothing, nothing happens.
        val game = gamesRepository.getGames().find { it.id == gameId } ?: gamesRepository.getGameItem(gameId)
        game?.let { launchGame(it.gameCode) }
    }

    /**
     * The game's description sheet.
     */
    fun openGameDescription(gameCode: String) {
        MainNavigator.navigate(MainEvent.OpenGame(gameCode))
    }
}
