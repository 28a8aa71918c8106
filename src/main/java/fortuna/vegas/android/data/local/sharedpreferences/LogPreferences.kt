/*
 * Keeps the developer log overlay's settings in its own SharedPreferences file, and also holds an
 * in-memory session-expiry event stream that is never persisted. Getters read the file with
 * defaults on each call, and setters write asynchronously with apply(). Position and size are each
 * written as a pair in one edit, so the two halves never disagree.
 */
package fortuna.vegas.android.data.local.sharedpreferences

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Settings of the developer log overlay: whether the logger is on, the popup's saved geometry and
 * the enabled log filters. Also carries the session-expired signal, so it must be one instance per
 * process (a Koin single).
 */
class LogPreferences(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * extraBufferCapacity 1 lets tryEmit succeed without suspending while a collector is still
     * busy; a further expiry while that slot is full is dropped, and with no collector at all the
     * event is discarded.
     */
    private val sessionExpiredEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * Emits once per expiry; an expiry with no collector at that moment is not replayed.
     */
    val sessionExpired: SharedFlow<Unit> = sessionExpiredEvents.asSharedFlow()

    fun expireSession() {
        // The Boolean from tryEmit is ignored, so a dropped expiry is not retried.
        sessionExpiredEvents.tryEmit(Unit)
    }

    fun isLoggerEnabled(): Boolean = prefs.getBoolean(KEY_NATIVE_LOGGER, false)

    fun setNativeLoggerEnabled(isEnable: Boolean) = prefs.edit().putBoolean(KEY_NATIVE_LOGGER, isEnable).apply()

    fun isLogPopupEnabled(): Boolean = prefs.getBoolean(KEY_LOG_POPUP, false)

    fun setLogPopupEnabled(enabled: Boolean) = prefs.edit().putBoolean(KEY_LOG_POPUP, enabled).apply()

    /**
     * Position defaults to 0, 0 when never saved.
     */
    val x: Int get() = prefs.getInt(KEY_X, 0)
    val y: Int get() = prefs.getInt(KEY_Y, 0)

    /**
     * -1 means no size was saved yet.
     */
    val width: Int get() = prefs.getInt(KEY_WIDTH, UNSET)
    val height: Int get() = prefs.getInt(KEY_HEIGHT, UNSET)

    fun setPosition(x: Int, y: Int) = prefs.edit().putInt(KEY_X, x).putInt(KEY_Y, y).apply()

    fun setSize(width: Int, height: Int) = prefs.edit().putInt(KEY_WIDTH, width).putInt(KEY_HEIGHT, height).apply()

    /**
     * Names of the enabled log filters; none until the filter dialog saves some.
     */
    fun getFilters(): Set<String> = prefs.getStringSet(KEY_FILTERS, null)?.toSet() ?: emptySet()

    /**
     * Replaces the whole set; saving an empty set reads back the same as never having saved one.
     */
    fun saveEnabledSettings(settings: Set<String>) = prefs.edit().putStringSet(KEY_FILTERS, settings).apply()

    /**
     * Log entries whose action is in this set are shown.
     */
    fun visibleActions(): Set<String> = getFilters()

    private companion object {
        const val PREFS_NAME = "log_preferences"
        const val KEY_NATIVE_LOGGER = "native_logger"
        const val KEY_LOG_POPUP = "log_popup"
        const val KEY_X = "popup_x"
        const val KEY_Y = "popup_y"
        const val KEY_WIDTH = "popup_width"
        const val KEY_HEIGHT = "popup_height"
        const val KEY_FILTERS = "enabled_filters"
        // Only width and height use this default.
        const val UNSET = -1
    }
}
