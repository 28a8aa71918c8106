/*
 * onReceive forwards each broadcast that is not the sticky one to a single listener, which all
 * instances share through the companion, and reads the state afresh through isConnected.
 */
package common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Tells the listener when the connection is lost or comes back. The sticky broadcast delivered on
 * registration is skipped, so registering while online does not report a change.
 */
class ConnectivityReceiver(private val context: Context) : BroadcastReceiver() {

    interface Listener {
        fun onNetworkConnectionChanged(isConnected: Boolean)
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (isInitialStickyBroadcast) return
        // With no listener set, the broadcast is dropped.
        listener?.onNetworkConnectionChanged(isConnected())
    }

    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        // Without a connectivity service the device counts as online; without an active network it
        // counts as offline.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return true
        return manager.activeNetworkInfo?.isConnected == true
    }

    companion object {
        /**
         * One listener serves all receivers, and setting it to null stops the reports.
         */
        private var listener: Listener? = null

        fun setListener(value: Listener?) {
            listener = value
        }
    }
}
