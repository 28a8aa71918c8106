/*
 * Defines a contract only: callers log with saveEntry and observe all entries through the LiveData
 * from getEntries.
 */
package dralalor

import android.view.View
import androidx.lifecycle.LiveData
import app.data.translation.LogEntry

/**
 * The debug log: entries written by the app and read by the log popup, and the popup's saved
 * geometry.
 */
interface DralaLor {
    /**
     * The saved geometry reaches the caller through dimens, not through a return value.
     */
    fun applyLayout(parent: View, resetPosition: Boolean, dimens: (width: Int, height: Int, x: Int, y: Int) -> Unit)

    fun saveEntry(action: String, value: String)

    fun getEntries(): LiveData<List<LogEntry>>
}
