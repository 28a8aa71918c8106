/*
 * Implemented by the host so the session timer can trigger its two outcomes without knowing the
 * screen.
 */
package ticker

/**
 * Session timer results shown by the host: the limit snackbar and the automatic logout.
 */
interface SessionTimerCallbacks {
    fun showLimitSnackbar()
    fun showAutoLogout()
}
