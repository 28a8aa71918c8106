/*
 * Carries two flags: whether to show a resend button and the trusted-device default.
 */
package fortuna.vegas.android.data.model

data class TwoFactorConfig(
    val showResendButton: Boolean,
    val trustedDeviceDefaultValue: Boolean,
)
