/*
 * Callback that the push broadcast receiver hands notification intents to.
 */
package helpers

import android.content.Intent

/**
 * Receives the intent of a tapped push notification.
 */
interface AnalyticsCallbacks {
    fun onNotificationIntent(intent: Intent)
}
