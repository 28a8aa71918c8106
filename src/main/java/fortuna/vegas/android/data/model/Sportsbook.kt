/*
 * All four sportsbook settings are nullable and may be absent.
 */
package fortuna.vegas.android.data.model

data class Sportsbook(
    val updateViaGooglePlay: Boolean?,
    val crossellImage: String?,
    val crossellLogo: String?,
    val apk: String?
)
