/*
 * Both methods have default bodies, so a screen gets the overlay just by implementing the
 * interface.
 */
package overlay

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import app.log.LogPopup
import fortuna.vegas.android.data.local.sharedpreferences.LogPreferences

/**
 * A screen that can float the debug log over its content.
 */
interface OverlayDelegate {

    /**
     * Opens the log popup over [view] while the logger is enabled.
     */
    fun attachOverlay(view: View, preferences: LogPreferences) {
        // When the view's context is not an Activity, null is passed as the activity; with the
        // logger off, nothing is created.
        if (preferences.isLoggerEnabled()) LogPopup.create(view.context as? Activity, view, embedded = true)
    }

    /**
     * Whether the overlay consumed the touch; null lets the screen dispatch it as usual.
     */
    fun dispatchOverlayTouch(view: View, event: MotionEvent, preferences: LogPreferences): Boolean? = null
}
