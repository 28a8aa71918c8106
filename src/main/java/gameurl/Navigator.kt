/*
 * Turns the game overlay's actions into UiEvent values on a SharedFlow that the game screen
 * collects through events(). setGameCode must be called first, because OpenGame events carry the
 * stored code, which is empty until then.
 */
package gameurl

import api.ClientService
import kk.handleApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Moves a running game between its overlay's destinations.
 */
class Navigator(private val clientService: ClientService) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * tryEmit drops an event when no one is collecting or sixteen events are already waiting.
     */
    private val uiEvents = MutableSharedFlow<UiEvent>(extraBufferCapacity = 16)

    private var gameCode: String = ""

    fun setGameCode(code: String) {
        gameCode = code
    }

    fun events(): Flow<UiEvent> = uiEvents

    /**
     * The game opens with the overlay's top bar shown.
     */
    fun start() {
        uiEvents.tryEmit(UiEvent.TopNavigation(true))
    }

    /**
     * A page the game asked to open in a new tab: shown over the game as the quick deposit.
     */
    fun openQuickDeposit(url: String) {
        uiEvents.tryEmit(UiEvent.OpenGame(url, gameCode, QUICK_DEPOSIT))
    }

    /**
     * Loads the page of this URL type (e.g. `vegas_quickdeposit`) and shows it over the game.
     */
    fun navigateTo(key: String) {
        scope.launch {
            // Only success is handled: a failed fetch, or a reply without a URL, shows nothing.
            clientService.fetchUrls(key).handleApiResult(onSuccess = { details ->
                details.urls?.url?.let { uiEvents.emit(UiEvent.OpenGame(it, gameCode, QUICK_DEPOSIT)) }
            })
        }
    }

    fun navigateHome() {
        uiEvents.tryEmit(UiEvent.Close)
    }

    fun navigateBack() {
        uiEvents.tryEmit(UiEvent.RemoveWebView)
    }

    companion object {
        const val QUICK_DEPOSIT = "QUICK_DEPOSIT"
    }
}
