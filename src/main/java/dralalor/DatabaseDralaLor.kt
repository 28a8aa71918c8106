/*
 * Stores log entries through the database's log DAO and sizes a floating log panel from values
 * saved in LogPreferences. Inserts and clears are launched on an IO coroutine scope, so they
 * return at once and finish later. Construction launches a clear, so the table empties shortly
 * after an instance is created. applyLayout picks position and size, saves them back and only then
 * passes them to the callback.
 */
package dralalor

import android.view.View
import app.data.translation.LogEntry
import fortuna.vegas.android.data.local.database.AppDatabase
import fortuna.vegas.android.data.local.sharedpreferences.LogPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DatabaseDralaLor(
    private val appDatabase: AppDatabase,
    private val logPersistence: LogPreferences
) : DralaLor {

    private val scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.IO)

    init {
        clearEntries()
    }

    override fun applyLayout(
        parent: View,
        resetPosition: Boolean,
        dimens: (width: Int, height: Int, x: Int, y: Int) -> Unit
    ) {
        val x = if (resetPosition) {
            0
        } else {
            logPersistence.x
        }
        val y = if (resetPosition) {
            0
        } else {
            logPersistence.y
        }

        // -1 means no saved width, and a saved width wider than the parent is dropped: for a
        // 1000-pixel parent with 1200 saved, the width becomes 900.
        val width: Int = if ((logPersistence.width != -1) && (logPersistence.width <= parent.width)) {
            logPersistence.width
        } else {
            (parent.width * 0.9).toInt()
        }

        val height = if ((logPersistence.height != -1) && (logPersistence.height <= parent.height)) {
            logPersistence.height
        } else {
            (parent.height * 0.7).toInt()
        }

        // Saving the chosen values back means the next call without a reset reuses this exact size
        // and position.
        logPersistence.setSize(width, height)
        logPersistence.setPosition(x, y)
        dimens(width, height, x, y)
    }

    override fun saveEntry(action: String, value: String) {
        scope.launch {
            appDatabase.logDao().insert(LogEntry(action = action, value = value))
        }
    }

    /**
     * Returned straight from the DAO rather than through the coroutine scope.
     */
    override fun getEntries() = appDatabase.logDao().getAll()

    fun clearEntries() {
        scope.launch {
            appDatabase.logDao().clear()
        }
    }
}
