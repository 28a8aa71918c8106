/*
 * Implementers write dismiss and updateWindow; stop and onLayoutReady forward to them by default.
 */
package app.log

/** The log popup as the activity hosting it sees it: closed when the activity stops, placed again when its layout is ready. */
interface GameSessionHandler {
    fun dismiss()

    fun updateWindow()

    fun stop() = dismiss()

    fun onLayoutReady() = updateWindow()
}
