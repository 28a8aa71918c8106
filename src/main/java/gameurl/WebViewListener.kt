/*
 * One callback that a hosting screen implements to close itself.
 */
package gameurl

/**
 * The screen hosting a web view: told when the page asks to be closed.
 */
interface WebViewListener {
    fun onCloseRequested()
}
