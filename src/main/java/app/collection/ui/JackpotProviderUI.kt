/*
 * Describes a jackpot provider for display, with its jackpots, its game codes and a mutable active
 * flag.
 */
package app.collection.ui

import fortuna.vegas.android.data.model.GamesAdapterInfo
import fortuna.vegas.android.data.model.JackpotUI

data class JackpotProviderUI(
    val providerId: String,
    val providerName: String,
    val providerLogo: String? = null,
    val jackpots: List<JackpotUI> = emptyList(),
    var active: Boolean = false,
    var adapterInfo: GamesAdapterInfo? = null,
    var gameCodes: List<String>,
    var oldCmsProviderId: String? = null,
    var isNewCmsImage: Boolean = false,
) {
    /**
     * Both toggles change this same instance and return it, not a copy; active is part of the
     * data-class equality, so toggling it changes equals and hashCode.
     */
    fun activate(): JackpotProviderUI = apply { active = true }
    fun deactivate(): JackpotProviderUI = apply { active = false }
}
