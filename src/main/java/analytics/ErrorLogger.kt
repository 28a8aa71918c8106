/*
 * Sends non-fatal errors to the Android error log and, when a reporter is set, to that hook. Every
 * entry point goes through report, and nothing is forwarded while reporter is null.
 */
package analytics

import android.content.Context
import android.util.Log

/**
 * Reports non-fatal errors: to the log and to [reporter] (the crash reporter the application sets
 * up).
 */
object ErrorLogger {
    private const val TAG = "ErrorLogger"

    var reporter: ((tag: String, message: String, throwable: Throwable?) -> Unit)? = null

    /**
     * A null message is reported as the text "null", because toString is applied to the nullable
     * value.
     */
    fun log(message: String?) = report(TAG, message.toString(), null)

    fun log(throwable: Throwable, tag: String) = report(tag, throwable.message.toString(), throwable)

    fun i(throwable: Throwable, tag: String) = log(throwable, tag)

    fun logError(where: String, action: String) = report(where, "Activity not found for $action", null)

    /**
     * The URL is appended in parentheses, so message "Timeout" with url "x" gives "Timeout (x)". A
     * null tag falls back to "ErrorLogger".
     */
    fun logFailure(context: Context, url: String, message: String, tag: String?, throwable: Throwable?) =
        report(tag ?: TAG, "$message ($url)", throwable)

    private fun report(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
        reporter?.invoke(tag, message, throwable)
    }
}
