/*
 * Carries the old and new password as the request body; the companion factory only forwards both
 * to the constructor.
 */
package requests

/**
 * Body of the password change call.
 */
data class PasswordChangeRequest(
    val oldPassword: String,
    val newPassword: String,
) {
    companion object {
        fun passwordChangeVerification(oldPassword: String, newPassword: String) =
            PasswordChangeRequest(oldPassword, newPassword)
    }
}
