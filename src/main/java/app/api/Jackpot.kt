/*
 * Models a jackpot provider and converts it into UI and live-ticker models. The UI item passes
 * each level to JackpotLevel.toJackpotUi with this id and currency. The ticker repeats the top
 * level's amount for every game code.
 */
package app.api

import app.collection.ui.JackpotProviderUI
import fortuna.vegas.android.data.model.GamesAdapterInfo
import fortuna.vegas.android.data.model.JackpotTicker

data class Jackpot(
    var name: String?,
    var id: String,
    var title: String?,
    var lightImage: String?,
    var darkImage: String?,
    var iconImage: String?,
    var currency: String?,
    var provider: String?,
    var oldCmsProviderId: String?,
    var gameCodes: ArrayList<String> = ArrayList(),
    var jackpotLevels: ArrayList<JackpotLevel> = ArrayList()
) {

    /**
     * Logo falls back from light to dark to icon image; isDark reaches every level and also sets
     * isNewCmsImage.
     */
    fun toProviderJackpotsItem(isDark: Boolean): JackpotProviderUI = JackpotProviderUI(
        providerId = id,
        providerName = title.orEmpty(),
        providerLogo = lightImage ?: darkImage ?: iconImage,
        jackpots = jackpotLevels.map { it.toJackpotUi(id, currency, isDark) },
        active = false,
        adapterInfo = GamesAdapterInfo(),
        gameCodes = gameCodes,
        oldCmsProviderId = oldCmsProviderId,
        isNewCmsImage = isDark
    )

    // One ticker entry per game code, based on the highest jackpot level
    fun toLiveTicker(
        ticStart: Long?,
        odds: Double?,
        ticUpdate: Long?
    ): ArrayList<JackpotTicker> {
        val jackpotsList = arrayListOf<JackpotTicker>()
        for (code in gameCodes) {
            // compareBy ranks null amounts lowest, so a non-null amount wins if any exists; no
            // levels, or only null amounts, add nothing.
            jackpotLevels.maxWithOrNull(compareBy { it.amount })?.let { level ->
                val amount = level.amount ?: return@let null
                jackpotsList.add(
                    JackpotTicker(
                        code = code,
                        amount = odds?.let { odds -> amount * odds } ?: amount,
                        step = 0.3,
                        isNewCmsJackpot = true,
                        provider = this.provider ?: "newCmsProvider",
                        newCmsDurationMins = ticUpdate,
                        newCmsStepSpeedMilli = ticStart,
                        newCmsStartPercentage = odds
                    )
                )

            }
        }
        return jackpotsList
    }
}
