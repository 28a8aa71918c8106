package ticker

/**
 * Session timer results shown by the host: the limit snackbar and the automatic logout.
 */
interface TickerCallbacks {
    fun showLimitSnackbar()
    fun showAutoLogout()
}
