package requests

/**
 * Body of the password change call.
 */
data class DialogParameters(
    val oldPassword: String,
    val newPassword: String,
) {
    companion object {
        fun passwordChangeVerification(oldPassword: String, newPassword: String) =
            DialogParameters(oldPassword, newPassword)
    }
}
