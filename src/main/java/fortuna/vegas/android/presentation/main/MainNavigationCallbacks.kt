/*
 * Handles session events for MainActivity. A timer run shows an autologout error dialog, a timeout
 * asks the activity for its autologout UI, and a two-factor request opens the login screen with a
 * flag set.
 */
package fortuna.vegas.android.presentation.main

import android.os.Bundle
import app.translations.cleanText
import fortuna.vegas.android.utils.ErrorDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.res2.ResourceIdsF
import session.SessionManager

class MainNavigationCallbacks(
    private val activity: MainActivity,
) : SessionManager.TimerCallback {
    override suspend fun run() = onAutoLogout()
    fun onSessionTimeout() {
        activity.showAutoLogout()
    }
    fun onTwoFactorRequested() {
        val bundle = Bundle().apply {
            putBoolean("automatic_login_two_factor", true)
        }
        MainNavigator.navigate(MainEvent.NavigateToScreen(ResourceIdsF.loginScreen, bundle))
    }
    suspend fun onAutoLogout() {
        // Shows the dialog on the main thread whatever dispatcher run is called from.
        withContext(Dispatchers.Main) {
            ErrorDialog.show(cleanText("client.autologout"))
        }
    }
}
