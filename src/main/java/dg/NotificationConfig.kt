package dg

/**
 * Body of `notify/configure`: whether the player's device gets push notifications.
 */
data class NotificationConfig(
    val sessionToken: String?,
    val enabled: Boolean,
    val platform: String,
    val channel: String,
    val language: String
)
