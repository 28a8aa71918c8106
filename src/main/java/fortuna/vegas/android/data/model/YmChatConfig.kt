/*
 * Holds chat settings: an enable flag, ids, a base URL, platform fields and two optional values.
 */
package fortuna.vegas.android.data.model

data class YmChatConfig(
    val isEnabled: Boolean,
    val botId: String,
    val version: Int,
    val customBaseUrl: String,
    val systemId: String,
    val clientPlatform: String,
    val clientType: String,
    val unreadMessageCounter: Int?,
    val closeButtonColor: String?
)
