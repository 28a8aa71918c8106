/*
 * Turns each game event into an action on the main activity. An error shows a dialog, play starts
 * the play activity, support navigates to a screen, and idle does nothing.
 */
package fortuna.vegas.android.presentation.main

import app.res2.ResourceIdsF
import event.GameEvent
import kotlinx.coroutines.flow.FlowCollector

internal class GameEventHandler(private val activity: MainActivity) : FlowCollector<GameEvent> {
    override suspend fun emit(value: GameEvent) {
        when (value) {
            is GameEvent.Idle -> Unit

            is GameEvent.GameError -> {
                activity.showGameErrorDialog()
            }

            is GameEvent.Play -> {
                // The play activity is opened first, and then the main view model is told which
                // game code was opened.
                MainNavigator.navigateToPlayActivity(activity, value.gameUrl, value.gameCode)
                activity.getMainViewModel().openGame(value.gameCode)
            }

            is GameEvent.OpenSupport -> {
                MainNavigator.navigate(MainEvent.NavigateToScreen(ResourceIdsF.v5, null))
            }
        }
    }
}
