/*
 * Mutable record of a banner id, its deeplink and three optional values.
 */
package fortuna.vegas.android.data.model

data class LocalBanner(
    var bannerId: String,
    var deeplink: String,
    var phase: String?,
    var depositCount: Int?,
    var ageVerification: String?
)
