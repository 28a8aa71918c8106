/*
 * Carries the result of a logout request as one flag.
 */
package app.api

data class LogoutResponse(
    var loggedout: Boolean,
)
