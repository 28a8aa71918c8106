/*
 * Token registration runs on a background coroutine scope owned by the service; incoming messages
 * go straight to PushNotifications.show, taking title and body from the notification payload or,
 * failing that, from the data map.
 */
package app.push

import api.NetworkRepository
import com.exponea.sdk.Exponea
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Firebase Messaging: a new token is stored, handed to Exponea and registered with the backend
 * (notify/configure); a message is shown as a notification that opens its "url".
 */
class VegasMessagingService : FirebaseMessagingService(), KoinComponent {
    private val persistence: DataPersistence by inject()
    private val network: NetworkRepository by inject()
    /**
     * SupervisorJob keeps one failed registration from cancelling others in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onNewToken(token: String) {
        registerToken(token)
    }

    /**
     * Stores the token before any other call, so it is kept even if the Exponea or backend call
     * fails.
     */
    fun registerToken(token: String) = scope.launch {
        persistence.setPushToken(token)
        if (Exponea.isInitialized) Exponea.handleNewToken(this@VegasMessagingService, token)
        network.updateNotifications(
            persistence.sessionToken, persistence.isNotificationEnabled, "android", "VEGAS", persistence.language, token
        )
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        // The id is the hash of messageId, so a repeated message replaces its notification;
        // without messageId it is the current time truncated to Int.
        PushNotifications.show(
            this,
            message.messageId?.hashCode() ?: System.currentTimeMillis().toInt(),
            message.notification?.title ?: data["title"],
            message.notification?.body ?: data["body"],
            data["url"]
        )
    }
}
