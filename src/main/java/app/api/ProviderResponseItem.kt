/*
 * Holds one game provider as Gson parses it from JSON, where SerializedName maps the
 * provider-prefixed keys onto shorter property names. It converts the provider into UI models for
 * the provider collection, the category list and the jackpot view. The mutable active flag is
 * copied into the jackpot item, so activate or deactivate should run before
 * toProviderJackpotsItem. Null game id lists become empty lists on output.
 */
package app.api

import app.collection.ui.JackpotProviderUI
import com.google.gson.annotations.SerializedName
import fortuna.vegas.android.data.model.GamesAdapterInfo
import fortuna.vegas.android.data.model.GameCategoryItem
import fortuna.vegas.android.data.model.JackpotUI
import fortuna.vegas.android.data.model.ProviderCollectionItem
import app.model.CategoryItemType
import app.model.CollectionItemType
import ticker.TickerManager

data class ProviderResponseItem(
    val id: String,
    val name: String,
    val urlType: String?,
    val demoUrl: String?,
    val freeSpins: Boolean?,
    val hiddenProd: Boolean,
    val jackpotAvailable: Boolean,
    val jackpotBackgroundId: String?,
    val jackpotTickerUrl: String?,
    @SerializedName("providerBackgroundId")
    val background: String?,
    @SerializedName("providerBannerId")
    val banner: String?,
    @SerializedName("providerLogoId")
    val logo: String?,
    @SerializedName("providerLightLogo")
    val logoLight: String?,
    @SerializedName("providerIcon")
    val icon: String?,
    @SerializedName("providerLightIcon")
    val iconLight: String?,
    @SerializedName("selectedProvider")
    val selectedProvider: Boolean,
    @SerializedName("selectedProviderGames")
    var selectedGames: List<String>?,
    val targetedPlatforms: List<String>,
    val topJackpotIcon: String?,
    val midJackpotIcon: String?,
    val lowJackpotIcon: String?,
    var topJackpotGames: List<String>?,
    var gameIds: List<String>?
) {

    /**
     * Read only by toProviderJackpotsItem, which passes its current value into JackpotProviderUI.
     */
    var active = false
    var isChild: Boolean = false
    var isParent: String? = null
    var showActiveItemBackground = true
    var childrenIds: List<String>? = emptyList()

    fun activate() {
        active = true
    }

    fun deactivate() {
        active = false
    }

    // With at least 4 selected games, the first 10 of them are used instead of gameIds
    fun getGames(randomize: Boolean = false): List<String> {
        // This branch also needs randomize to be true. Otherwise, or with 0 to 3 selected games,
        // gameIds is returned, or an empty list when it is null. For example, 12 selected games
        // with randomize set gives the first 10.
        return if (randomize && selectedGames.isNullOrEmpty().not() && selectedGames!!.size >= 4) {
            selectedGames?.take(10).orEmpty()
        } else gameIds.orEmpty()
    }

    fun toAllProviderCollectionItem(): ProviderCollectionItem =
        ProviderCollectionItem(id, name, banner.orEmpty(), CollectionItemType.PROVIDER)

    fun toGameCategoryItem(): GameCategoryItem =
        GameCategoryItem(id, name, icon, hiddenProd,  gameIds.orEmpty(), type = CategoryItemType.PROVIDER)

    fun toProviderJackpotsItem(): JackpotProviderUI {
        // Ticker codes match the tiers by position: index 0 is top, 1 is mid and 2 is low. A
        // shorter list leaves the missing tiers with a null code.
        val tickerList = TickerManager.getTickerCodesByProvider(jackpotTickerUrl.orEmpty())

        val jackpots = listOf(
            JackpotUI(
                topJackpotIcon,
                tickerList.getOrNull(0)
            ),
            JackpotUI(
                midJackpotIcon,
                tickerList.getOrNull(1)
            ),
            JackpotUI(
                lowJackpotIcon,
                tickerList.getOrNull(2)
            )
        )
        // Tiers without an icon are dropped, so with only topJackpotIcon set the list holds one
        // jackpot even when three ticker codes exist.
        return JackpotProviderUI(
            id,
            name,
            logoLight,
            jackpots.filter { it.icon != null },
            active,
            GamesAdapterInfo(),
            arrayListOf()
        )
    }
}
