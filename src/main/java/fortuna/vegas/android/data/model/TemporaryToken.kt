/*
 * Holds a token string together with a username.
 */
package fortuna.vegas.android.data.model

data class TemporaryToken(
    val token: String,
    val username: String,
)
