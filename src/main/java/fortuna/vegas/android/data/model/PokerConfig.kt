/*
 * Every field is nullable, so any poker setting may arrive absent as null.
 */
package fortuna.vegas.android.data.model

data class PokerConfig(
    val appPackage: String?,
    val launchPokerApp: Boolean?,
    val unauthorizedDeeplink: String?,
    val authorizedDeeplink: String?,
    val crossellImage: String?,
    val crossellLogo: String?
)
