/*
 * Holds at most one redirect target; take() hands it out once and then clears it.
 */
package redirect

/**
 * The page (URL type of client/getUrlResponse, or a URL) to open once the login has finished.
 */
object PendingRedirect {
    @Volatile
    var target: String? = null

    fun take(): String? = target.also { target = null }
}
