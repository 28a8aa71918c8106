/*
 * Clears the activity's permission-requested flag a fixed time after resetAfterDelay is called,
 * suspending the caller for that time.
 */
package fortuna.vegas.android.presentation.main

import kotlinx.coroutines.delay

class DelayedPermissionReset(
    private val activity: MainActivity,
) {
    suspend fun resetAfterDelay() {
        // If the coroutine is cancelled during this wait, the flag is never reset.
        delay(1500L)
        // Runs 1500 ms after the call.
        activity.setPermissionRequested(false)
    }
}
