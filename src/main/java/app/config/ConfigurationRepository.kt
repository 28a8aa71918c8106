/*
 * Declares the app's remote configuration as one interface, so callers depend only on these
 * signatures. Most members are getters, and a nullable return type marks a value that may be
 * absent from the configuration. The when... members and fetchGeoLocation take callbacks instead
 * of returning a value. The tab-indexed members (widgets, title, screen key, chat tab) take the
 * same tab index. loadAppConfig is the only suspending member and takes an onError callback that
 * receives a possibly null String.
 */
package app.config

import app.data.translation.GdprEntity
import app.data.translation.AccountMenuItem
import app.model.CategoryType
import app.model.RequestBody
import fortuna.vegas.android.data.model.Banner
import fortuna.vegas.android.data.model.GooglePlayRules
import fortuna.vegas.android.data.model.DualCurrency
import fortuna.vegas.android.data.model.GroupProvider
import fortuna.vegas.android.data.model.Widget
import fortuna.vegas.android.presentation.widget.welcomewizard.WelcomeWizardConfig

/**
 * Accessors and updaters grouped under one interface.
 */
interface ConfigurationRepository {

    fun getDisplay18PlusOnSplash(): Boolean

    fun shouldShowPanicButton(): Boolean

    fun shouldShowResendButton(): Boolean

    fun getGeoUrl(): String?

    fun getSignalRUrl(): String?

    fun isChatEnabled(): Boolean

    /**
     * Widgets, title and screen key of one tab are each looked up by tabIndex, so building a tab
     * means passing the same index to all three.
     */
    fun getWidgetsForTab(tabIndex: Int): List<Widget>

    fun getTabTitle(tabIndex: Int): String

    fun getAppScreenKey(tabIndex: Int): String

    /**
     * The answer reaches the caller only through block, with the Boolean as its argument, so the
     * caller's visibility logic has to live inside the callback.
     */
    fun whenQuickDepositVisible(block: (Boolean) -> Unit)

    fun getAdditionalScreenWidgets(screenName: String): List<Widget>

    /**
     * The nullable return lets an implementation report that no widget has this view type, and
     * callers must handle that case.
     */
    fun findWidgetByViewType(widgetViewType: RequestBody): Widget?

    fun getPokerAppPackage(): String?

    fun shouldLaunchPokerApp(): Boolean

    fun getPokerUnauthorizedDeeplink(): String?

    fun getPokerAuthorizedDeeplink(): String?

    fun getSportAppPackage(): String

    fun shouldUpdateApp(): Boolean

    /**
     * These no-argument callbacks carry no value, so the only signal a caller gets is whether and
     * when block runs.
     */
    fun whenFooterAndActive(block: () -> Unit)

    fun isLiveDealerScreen(screenName: String): Boolean

    fun getPokerCrossellImage(): String?

    fun getPokerCrossellLogo(): String?

    fun getSportsbookCrossellImage(): String?

    fun getSportsbookCrossellLogo(): String?

    fun whenDemoButtonVisible(block: () -> Unit)

    fun getLotteryUrl(): String

    /**
     * The colour is an Int, the form Android colour APIs take.
     */
    fun getCloseButtonColor(): Int

    fun getYmBotId(): String

    fun getYmSystemId(): String

    fun getYmCustomBaseUrl(): String

    fun getYmVersion(): Int

    fun getGooglePlayRules(): GooglePlayRules?

    fun getChatSocketUrl(): String

    fun getChatClientType(): String

    fun getChatClientPlatform(): String

    fun getChatLanguageCode(): String

    fun getChatClientSkin(): String

    fun getRealModeFlag(): Int

    fun getChatUrl(): String

    fun getCasinoName(): String

    fun getYmClientType(): String

    fun getYmClientPlatform(): String

    fun isYmChatEnabled(): Boolean

    fun whenLoggedTimeDialog(block: () -> Unit)

    fun isMaintenanceShown(): Boolean

    fun isTrustedDeviceDefault(): Boolean

    fun getSessionTransferUrl(): String?

    fun getPlaytechUrl(): String?

    fun isPlaytechActivated(): Boolean

    /**
     * The GDPR settings, the footer map and the account menu are nullable, so each may be missing
     * independently of the others.
     */
    fun getGdpr(): GdprEntity?

    fun whenResponsibleMessage(block: () -> Unit)

    fun getFooter(): Map<String, String>?

    fun getAccountMenu(): List<AccountMenuItem>?

    fun getForgotPasswordUrl(): String

    fun getRegistrationUrl(): String

    fun getResponsibleGamblingUrl(): String

    fun getFacebookUrl(): String?

    fun getInstagramUrl(): String?

    fun getTwitterUrl(): String?

    fun getYoutubeUrl(): String?

    fun isGeoLocationEnabled(): Boolean

    fun getAllowedCountryCodes(): String?

    fun fetchGeoLocation(block: (Boolean) -> Unit)

    fun getJackpotParallaxFactor(): Float

    fun hasJackpotData(): Boolean

    fun isThirdPartyActivated(): Boolean

    fun getThirdPartyStepSpeedMilli(): Long

    /**
     * The step value is keyed by provider and is not nullable, so an implementation has to return
     * some Double even for a provider it doesn't know.
     */
    fun getThirdPartyStepValue(provider: String): Double

    fun getThirdPartyProvidersJoined(): String

    /**
     * Like the step value, the maximum is a non-null Double, keyed here by jackpot code.
     */
    fun getJackpotMaxAmount(code: String): Double

    /**
     * Each of the new CMS jackpot settings is nullable on its own, so a caller may get some of
     * them and not others.
     */
    fun getNewCmsJackpotsUrl(): String?

    fun getNewCmsStartPercentage(): Double?

    fun getNewCmsDurationMins(): Long?

    fun getNewCmsStepSpeedMilli(): Long?

    fun getNewCmsAssetsUrl(): String?

    suspend fun loadAppConfig(onError: (String?) -> Unit)

    fun getBanners(): List<Banner>?

    fun getWelcomeWizardScreens(): List<WelcomeWizardConfig>?

    fun isChatTab(tabIndex: Int): Boolean

    fun getBackUrls(): List<String>

    fun getLobbyUrls(): List<String>

    fun getGroupProviders(): List<GroupProvider>

    fun getAllGamesCategoryId(): String?

    fun getDualCurrency(): DualCurrency?

    fun getPasLoginUrl(): String

    fun getPasGetUrl(): String

    fun getPasLogoutUrl(): String

    fun getAppTabs(): List<CategoryType>

    fun isPhoneVisible(): Boolean

    fun getHelpDeskHours(): String

    fun getHelpDeskEmail(): String

    fun getHelpDeskPhone(): String

    fun getUnreadMessageCounter(): Long

    fun getLeaderboardUrl(): String?

    fun getStompSocketUrl(): String

    fun getSportsbookApk(): String

    fun hasNotificationsHub(): Boolean

    fun getStatusOverviewStates(): List<String>?

    fun isLiveDealerSocketEnabled(): Boolean

    fun getToolbarDepositType(): String?

    // Contact details and the two-factor screen.
    fun getHelpDeskAddress(): String

    fun getWebsiteUrl(): String?

    fun isTrustDeviceEnabled(): Boolean
    // Account phases of the notifications hub, configuration id, game codes, loaded flag
    fun getAllowedAccountPhases(): List<String>

    fun getConfigString(): String

    fun getGameCodes(): List<String>

    fun hasConfigFlag(): Boolean

    /**
     * Expansion is keyed only by the title string, so two widgets with equal titles always get the
     * same answer.
     */
    fun isWidgetExpanded(title: String): Boolean
    /** True when the configuration names the sportsbook app's package. */
    fun hasSportsbookPackageOverride(): Boolean
}
