/*
 * Carries a login result with tokens, terms fields and any two-factor requirement; only
 * passwordChangeRequired has a default.
 */
package app.api

class LoginResponse(
    var logged: Boolean,
    var tcUrl: String?,
    var tcVersion: String?,
    var betsysId: Int,
    var passwordChangeRequired: Boolean = false,
    var playerMessage: String?,
    var notificationToken: String?,
    var rememberMeToken: String?,
    var twoFactorRequired: TwoFactorRequired?,
)
