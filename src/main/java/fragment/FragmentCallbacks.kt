/*
 * Actions that a screen asks its host to perform.
 */
package fragment

/**
 * Host actions the screens ask for: reload the client, open the sportsbook, open a URL.
 */
interface FragmentCallbacks {
    fun reloadClient()
    fun openSportsbook()
    fun navigateToUrl(url: String)
}
