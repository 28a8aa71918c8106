/*
 * Logs each exception's message at error level under a fixed tag; a null message logs as "null".
 */
package app.logging

import android.util.Log
import app.tracking.ExceptionLogger

class ExceptionLoggerImpl : ExceptionLogger {
    override fun logException(e: Exception) {
        Log.e("ExampleApp", e.message.toString())
    }
}
