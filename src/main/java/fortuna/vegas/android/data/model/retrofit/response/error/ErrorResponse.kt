package fortuna.vegas.android.data.model.retrofit.response.error

/**
 * The backend's error body: HTTP status, the message to show, and a page to open when the login
 * is refused for a reason the player must settle on the website.
 */
data class ErrorResponse(
    val status: Int = 0,
    val errorMessages: String = "",
    val isShowRedirect: Boolean = false,
    val redirectUrl: String? = null,
)
