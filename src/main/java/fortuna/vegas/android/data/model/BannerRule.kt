/*
 * Mutable holder for three nullable fields: a phase, a deposit count and an age-verification
 * status.
 */
package fortuna.vegas.android.data.model

data class BannerRule(
    var phase: String?,
    var depositCount: Int?,
    var ageVerification: String?,
)
