/*
 * Bundles flags and counts about update prompts, app rating, geolocation, the footer and age
 * gating.
 */
package fortuna.vegas.android.data.model

data class GooglePlayRules(
    val updateApp: Boolean,
    val updateSportsbookApp: Boolean,
    val sportAppPackage: String,
    val rateApp: Boolean,
    val rateAppAfterLogins: Int,
    val rateAppRepeatAfterDays: Int,
    val geoLocationEnabled: Boolean,
    val footer: Boolean,
    val isAgegatingEnabled: Boolean
) {
    /** All nine fields appear in declaration order. */
    override fun toString(): String {
        // This override replaces the data class's generated toString, so a new field appears here
        // only if it is added by hand.
        return "GooglePlayRules(updateApp=$updateApp, updateSportsbookApp=$updateSportsbookApp" +
            ", sportAppPackage=$sportAppPackage, rateApp=$rateApp, rateAppAfterLogins=" +
            "$rateAppAfterLogins, rateAppRepeatAfterDays=$rateAppRepeatAfterDays, geoLocationEnabled=" +
            "$geoLocationEnabled, footer=$footer, isAgegatingEnabled=$isAgegatingEnabled)"
    }
}
