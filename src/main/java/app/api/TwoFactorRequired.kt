/*
 * Tells whether the two-factor step should offer a trust-device option.
 */
package app.api

data class TwoFactorRequired(
    val showTrustDeviceOption: Boolean
)
