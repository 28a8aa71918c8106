/*
 * Groups the mutable login, binding and page states with on/off flags for desktop and the native
 * sportsbook and vegas sections.
 */
package app.api

class NavigationState(
    var loggedState: String,
    var boundState: String,
    var page: String,
    var gmStatus: Boolean,
    var desktopStatus: Boolean,
    var nativeSportsbookStatus: Boolean,
    var nativeVegasStatus: Boolean
)
