/*
 * One call per scan screen, each given the visiting activity.
 */
package app.tracking

import android.app.Activity

/** Records visits of the ticket scan screens. */
interface ScreenTracker {
    fun logBarcodeScreen(activity: Activity)

    fun logPinScreen(activity: Activity)
}
