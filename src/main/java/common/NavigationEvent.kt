/*
 * Each step carries only what its screen needs: a trusted-device flag, the terms URL and title, or
 * whether verification starts at once.
 */
package common

/**
 * A further step the server asks of a login, in the order the login screen opens them.
 */
sealed class NavigationEvent {
    /** The two-factor check (the main screen of the login flow). */
    data class NavigateMain(val showTrustedDevice: Boolean?) : NavigationEvent()
    /** The password must be changed. */
    object NavigateWithUsername : NavigationEvent()
    data class ShowTerms(val url: String, val title: String) : NavigationEvent()
    data class NavigateMobileVerification(val startVerification: Boolean) : NavigationEvent()
}
