/*
 * Implements DralaLor with no effect: the layout callback is never called, entries are discarded,
 * and getEntries returns a LiveData that never receives a value.
 */
package dralalor

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.translation.LogEntry

class NoOpDralaLor : DralaLor {
    override fun applyLayout(
        parent: View,
        resetPosition: Boolean,
        dimens: (width: Int, height: Int, x: Int, y: Int) -> Unit
    ) = Unit

    override fun saveEntry(action: String, value: String) = Unit

    override fun getEntries(): LiveData<List<LogEntry>> = MutableLiveData()
}
