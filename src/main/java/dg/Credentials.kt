package dg

/**
 * Login body: the player's name and password, and whether the login is kept.
 */
data class Credentials(
    val username: String,
    val password: String = "",
    val rememberMe: Boolean = false
)
