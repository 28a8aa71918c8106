/*
 * Forwards every received broadcast's intent to a listener held in the companion; when none is
 * set, the intent is dropped.
 */
package fortuna.vegas.android.utils.helpers.bloomreach

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import helpers.AnalyticsCallbacks

/**
 * Receives the analytics SDK's broadcast of a tapped push notification and hands its intent to
 * the screen that listens.
 */
class BloomReachBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        listener?.onNotificationIntent(intent)
    }

    companion object {
        /**
         * One listener for the whole process; setListener(null) stops delivery.
         */
        private var listener: AnalyticsCallbacks? = null

        fun setListener(callbacks: AnalyticsCallbacks?) {
            listener = callbacks
        }
    }
}
