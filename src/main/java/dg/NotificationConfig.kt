package dg

/**
 * Body of `notify/configure`: whether the player's device gets push notifications, and its push token.
 */
data class NotificationConfig(
    val sessionToken: String?,
    val enabled: Boolean,
    val platform: String,
    val channel: String,
    val language: String,
    val token: String? = null
)
