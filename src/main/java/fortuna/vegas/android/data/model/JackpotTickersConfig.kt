/*
 * Carries jackpot ticker settings: on/off switches, providers, step speeds and step values for
 * third-party and Playtech tickers, plus nullable new-CMS timing values and an optional maximum
 * amount.
 */
package fortuna.vegas.android.data.model

data class JackpotTickersConfig(
        val thirdPartyActivated: Boolean,
        val thirdPartyProviders: List<String>,
        val thirdPartyStepSpeedMilli: Long,
        val thirdPartyStepValues: Map<String, Double>,
        val playtechActivated: Boolean,
        val playtechUrl: String,
        val isNewJackpotApiEnabled: Boolean = false,
        val newCmsStepSpeedMilli: Long?,
        val newCmsStartPercentage: Double?,
        val newCmsDurationMins: Long?,
        val playtechStepSpeedMilli: Long,
        val maxAmount: Double?
)
