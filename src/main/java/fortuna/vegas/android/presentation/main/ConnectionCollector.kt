/*
 * Watches connection states while the owner is at least created. For each Connect state, it stores
 * the event on the activity and requests notification permission for that event.
 */
package fortuna.vegas.android.presentation.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.analytics.bloomreach.ConnectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectConnectionStates(
    owner: LifecycleOwner,
    flow: Flow<ConnectionState>,
    activity: MainActivity,
) {
    // Collection is cancelled when the lifecycle drops below CREATED, and this call suspends until
    // the owner is destroyed.
    owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
        // collectLatest cancels handling of an earlier state once a newer state arrives.
        flow.collectLatest { state ->
            if (state is ConnectionState.Connect) {
                val event = state.event
                activity.setPendingEvent(event)
                activity.requestNotificationPermission(event)
            }
        }
    }
}
