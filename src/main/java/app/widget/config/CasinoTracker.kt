/*
 * Holds the per-market switches and texts. The interface defaults cover the common case, so a
 * market overrides only what differs. runSync picks the callback from the number of languages.
 */
package app.widget.config

import fortuna.vegas.android.data.model.Language

/**
 * The market the app is built for: its languages, currency, zoom steps and count texts.
 */
interface CasinoTracker {

    fun getLocales(): MutableList<Language>

    fun getCurrencyCode(): String

    fun isTestMode(): Boolean

    fun getZoomLevels(): List<Float>

    fun isSoundEnabled(): Boolean

    fun runShow(show: () -> Unit)

    fun runImageAnimation(image: () -> Unit, animation: () -> Unit)

    /**
     * The defaults from here on are what a market gets unless its implementation overrides them.
     */
    fun isEnabled(): Boolean = true

    fun isEnabledDefault(): Boolean = false

    fun isVisible(): Boolean = true

    fun isAnimated(): Boolean = false

    fun isPromoEnabled(): Boolean = true

    /**
     * Whether this build is the one distributed through Google Play, whose rules the
     * configuration's googlePlayRules give.
     */
    fun isActive(): Boolean = false

    /**
     * Each count text is given the number itself, so the implementation chooses the plural form.
     */
    fun getGamesCountText(count: Int): String

    fun getCollectionsCountText(count: Int): String

    fun getProvidersCountText(count: Int): String

    /**
     * Runs [single] with the one language of a single-language market, else [multiple] with all.
     */
    suspend fun runSync(single: suspend (Language) -> Unit, multiple: suspend (List<Language>) -> Unit) {
        val locales = getLocales()
        // With two or more languages, multiple gets the whole list; with one, single gets it; an
        // empty list makes first() throw.
        if (locales.size > 1) multiple(locales) else single(locales.first())
    }

    /**
     * Dark status bar icons on the game screen.
     */
    fun isLightStatusBar(): Boolean = false

    /**
     * Whether the market offers gamble games, and so the gamble filter.
     */
    fun isGambleEnabled(): Boolean = true

    // Market switches of the start path and the toolbar
    fun isMarketAvailable(): Boolean = true

    fun isGeoLookupEnabled(): Boolean = true

    fun isTrackingEnabled(): Boolean = true

    /** This market shows the notifications bell only to the account phases the configuration allows. */
    fun isAccountPhaseCheckEnabled(): Boolean = true

    fun usesColoredLoginIcon(): Boolean = false
}
