/*
 * Records barcode and PIN screen visits as debug log lines only; the activity argument is not
 * used.
 */
package app.logging

import android.app.Activity
import android.util.Log
import app.tracking.ScreenTracker

class ScreenTrackerImpl: ScreenTracker {
    override fun logBarcodeScreen(activity: Activity) {
        Log.d("ExampleApp", "Tracking Barcode screen visit.")
    }

    override fun logPinScreen(activity: Activity) {
        Log.d("ExampleApp", "Tracking PIN screen visit.")
    }
}
