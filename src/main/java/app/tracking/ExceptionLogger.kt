/*
 * A single entry point, and implementations decide where the log goes.
 */
package app.tracking

/** Logs caught exceptions. */
interface ExceptionLogger {
    fun logException(e: Exception)
}
