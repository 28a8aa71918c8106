/*
 * Persists settings switches and syncs the notification choice with a Firebase topic subscription
 * and the backend.
 */
package app.ui.settings

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.NetworkRepository
import com.google.firebase.messaging.FirebaseMessaging
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val persistence: DataPersistence,
    private val restService: NetworkRepository
) : ViewModel() {

    fun setBiometricEnabled(enabled: Boolean) {
        persistence.setFingerprintEnabled(enabled)
        // Turning biometrics off while no PIN is set and the user is logged out clears all stored
        // data, including the flag just written.
        if (!enabled && !persistence.isPinSet && !persistence.isLoggedIn()) {
            persistence.clear()
        }
    }


    /**
     * Runs on the IO dispatcher. The stored flag is written first, and the topic change is only
     * requested, with success just logged. The backend update then sends the session token, the
     * flag, the platform, the language and the push token.
     */
    fun setNotificationsEnabled(enabled: Boolean) = viewModelScope.launch(Dispatchers.IO) {
        persistence.isNotificationEnabled = enabled
        if (enabled) {
            FirebaseMessaging.getInstance().subscribeToTopic("/topics/vaos.psk.mkt").addOnSuccessListener { Log.d("topicSubscribe", "subscribeToTopic succes") }
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("/topics/vaos.psk.mkt").addOnSuccessListener { Log.d("topicSubscribe", "unsubscribeFromTopic succes") }
        }
        restService.updateNotifications(persistence.sessionToken, enabled, "android", "VEGAS", persistence.language, persistence.getPushToken())
    }
}
