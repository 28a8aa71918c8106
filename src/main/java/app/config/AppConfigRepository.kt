/*
 * Keeps one remote app configuration in memory and answers many read-only questions from it, each
 * falling back to a default when the configuration or the field is missing. The configuration
 * arrives in two ways. observeConfig, started from init, reads the stored copy on an IO coroutine.
 * loadAppConfig fetches a fresh copy over the network, then clearLocalCache and persistConfig
 * replace the database rows and the in-memory field. fetchGeoLocation also reloads the field from
 * the database before it decides. Every getter reads the single volatile field, so calls made
 * before any load completes return the defaults.
 */
package app.config

import android.graphics.Color
import fortuna.vegas.android.R
import app.api.AppConfig
import app.data.translation.GdprEntity
import app.data.translation.AccountMenuItem
import app.startup.StartupCheck
import app.translations.TranslationRepository
import app.model.CategoryType
import app.model.RequestBody
import app.translations.cleanText
import kk.handleApiResult
import app.widget.config.CasinoTracker
import api.NetworkRepository
import fortuna.vegas.android.data.local.database.AppDatabase
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.data.model.Banner
import fortuna.vegas.android.data.model.GooglePlayRules
import fortuna.vegas.android.data.model.DualCurrency
import fortuna.vegas.android.data.model.GroupProvider
import fortuna.vegas.android.data.model.Widget
import fortuna.vegas.android.presentation.widget.welcomewizard.WelcomeWizardConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ticker.TickerManager

/**
 * marketConfig.isActive() decides several answers, choosing between the googlePlayRules section
 * and the sportsbook or geoLocation sections.
 */
class AppConfigRepository(
    private val database: AppDatabase,
    private val restService: NetworkRepository,
    private val dataPersistence: DataPersistence,
    private val marketConfig: CasinoTracker
) : ConfigurationRepository, StartupCheck {

    companion object {
        /**
         * Int.MAX_VALUE widened to Double, 2147483647.0, works as a cap that is never reached. It
         * is used when no maxAmount is configured, and it is always used for the total ticker.
         */
        private const val DEFAULT_MAX_AMOUNT = Int.MAX_VALUE.toDouble()
        /**
         * Returned for a provider that has no entry in thirdPartyStepValues.
         */
        private const val DEFAULT_THIRD_PARTY_STEP_VALUE = 0.033
        private const val DEFAULT_JACKPOT_PARALLAX_FACTOR = 0.1
        /**
         * Returned when the chat section gives no unread message counter.
         */
        private const val DEFAULT_UNREAD_MESSAGE_COUNTER = 5000L
    }

    /**
     * Volatile, so a configuration written on an IO coroutine by observeConfig, fetchGeoLocation
     * or persistConfig is visible to getters on other threads.
     */
    @Volatile
    private var config: AppConfig? = null

    init {
        // Starts the stored read at construction. Getters called before it finishes see null and
        // return their defaults.
        observeConfig()
    }

    /**
     * Reads the stored configuration and keeps it once the read finishes, unless a configuration
     * was loaded meanwhile.
     */
    fun observeConfig() {
        // Each call creates its own scope that nothing keeps, cancels or awaits, so callers cannot
        // tell when the field is set.
        CoroutineScope(Dispatchers.IO).launch {
            // A configuration loaded meanwhile is newer than the stored one.
            database.configurationDao().getConfiguration().let { stored -> if (config == null) config = stored }
        }
    }

    override fun getDisplay18PlusOnSplash(): Boolean {
        // Defaults to true, so the 18+ notice appears on the splash screen unless the market turns
        // it off.
        return config?.market?.display18PlusOnSplash ?: true
    }

    override fun shouldShowPanicButton(): Boolean {
        return config?.market?.showPanicButton ?: false
    }

    override fun shouldShowResendButton(): Boolean {
        // Comparing with true turns a missing section into false.
        return config?.twoFactorConfig?.showResendButton == true
    }

    override fun getGeoUrl(): String? {
        // orEmpty means the result is never null despite the String? type. It is empty when the
        // configuration or the key is missing.
        return config?.geoLocation?.get("geoUrl").orEmpty()
    }

    override fun getSignalRUrl(): String? {
        return config?.signalRUrl.orEmpty()
    }

    override fun isChatEnabled(): Boolean {
        // Only the exact string "true" enables chat; "TRUE", "1" or a missing key all give false.
        return config?.chat?.get("chatEnabled") == "true"
    }

    override fun getWidgetsForTab(tabIndex: Int): List<Widget> {
        val categories = config?.appStructure?.values?.toList().orEmpty()
        // tabIndex is 1-based and follows appStructure's iteration order. With three categories,
        // tab 3 reads index 2, while tab 0 or tab 4 finds no tab and yields an empty list.
        val tab = categories.getOrNull(tabIndex - 1)
        val originalWidgets = tab?.widgets?.toMutableList().orEmpty().toMutableList()

        // The list is a copy, so removing the jackpots widget below leaves the configuration's own
        // list untouched.
        val mutableWidgets = originalWidgets.toMutableList()

        // if ticker is not enabled, remove jackpots widget
        if (!TickerManager.tickerEnabled) {
            // The filter depends on the global ticker flag at call time, so the same tab can
            // return different lists before and after the ticker is switched.
            mutableWidgets.removeIf {
                it.view == RequestBody.JACKPOTS.value
            }
        }

        return mutableWidgets
    }

    override fun getTabTitle(tabIndex: Int): String {
        val categories = config?.appStructure?.values?.toList().orEmpty()
        // Uses the same 1-based index as getWidgetsForTab. The title is passed through cleanText,
        // and the result is empty when the tab or its title is missing.
        val cleanTitle = categories.getOrNull(tabIndex - 1)?.title
        return cleanTitle?.cleanText() ?: ""
    }

    override fun getAppScreenKey(tabIndex: Int): String {
        // Keys come from the same map as the values, so getAppScreenKey(i) and getTabTitle(i)
        // describe the same tab.
        val categories = config?.appStructure?.keys?.toList().orEmpty()
        return categories.getOrNull(tabIndex - 1) ?: ""
    }

    override fun whenQuickDepositVisible(block: (Boolean) -> Unit) {
        val quickDepositVisible = config?.market?.quickDepositVisible == true
        // The block always runs; a missing market or flag passes false.
        block(quickDepositVisible)
    }

    override fun getAdditionalScreenWidgets(screenName: String): List<Widget> {
        config?.let {
            // An unknown screen name or a missing additionalScreens map gives an empty list.
            val widgets = it.additionalScreens?.get(screenName)?.widgets
            return widgets.orEmpty()
        }
        return emptyList()
    }

    override fun findWidgetByViewType(widgetViewType: RequestBody): Widget? {
        val appStructure = config?.appStructure?.values
        // Searches only the tabs in appStructure, in order, and returns the first widget whose
        // view matches. Additional screens are not searched.
        return appStructure?.flatMap { it.widgets.orEmpty() }
            ?.firstOrNull { it.view == widgetViewType.value }
    }

    override fun getPokerAppPackage(): String? {
        return config?.poker?.appPackage.orEmpty()
    }

    override fun shouldLaunchPokerApp(): Boolean {
        return config?.poker?.launchPokerApp == true
    }

    override fun getPokerUnauthorizedDeeplink(): String? {
        return config?.poker?.unauthorizedDeeplink.orEmpty()
    }

    override fun getPokerAuthorizedDeeplink(): String? {
        return config?.poker?.authorizedDeeplink.orEmpty()
    }

    override fun getSportAppPackage(): String {
        return config?.googlePlayRules?.sportAppPackage ?: "com.example.sportsbook"
    }

    override fun shouldUpdateApp(): Boolean {
        // In an active market the googlePlayRules flag decides, defaulting to true. Otherwise the
        // sportsbook flag decides, defaulting to false.
        return if(marketConfig.isActive()){
            config?.googlePlayRules?.updateSportsbookApp ?: true
        }else{
            config?.sportsbook?.updateViaGooglePlay ?: false
        }
    }

    override fun whenFooterAndActive(block: () -> Unit) {
        // The block runs only when the rules enable the footer and the market is active.
        if (config?.googlePlayRules?.footer == true && marketConfig.isActive()) block.invoke()
    }

    override fun isLiveDealerScreen(screenName: String): Boolean {
        val appStructure = config?.appStructure?.values
        // Only tabs flagged as live dealer are kept. Their titles are translated before
        // comparison, so screenName must be the translated title, not the raw key.
        val liveRoomScreens = appStructure?.filter { it.isLiveDealerScreen }?.map { Pair(it.title, it.isLiveDealerScreen) }.orEmpty()
        return liveRoomScreens.firstOrNull { TranslationRepository.translate(it.first.orEmpty()) == screenName }?.second ?: false
    }

    override fun getPokerCrossellImage(): String? {
        return config?.poker?.crossellImage.orEmpty()
    }

    override fun getPokerCrossellLogo(): String? {
        return config?.poker?.crossellLogo.orEmpty()
    }

    override fun getSportsbookCrossellImage(): String? {
        return config?.sportsbook?.crossellImage.orEmpty()
    }

    override fun getSportsbookCrossellLogo(): String? {
        return config?.sportsbook?.crossellLogo.orEmpty()
    }

    override fun whenDemoButtonVisible(block: () -> Unit) {
        val displayDemo = config?.market?.demoButton ?: false
        if (displayDemo) {
            block()
        }
    }

    override fun getLotteryUrl(): String {
        return config?.endpoints?.get("lotto").orEmpty()
    }

    override fun getCloseButtonColor(): Int {
        val closeButtonColor = config?.market?.ymChatConfig?.closeButtonColor
        // Color.parseColor throws IllegalArgumentException for an unparseable string, and nothing
        // here catches it. A missing value gives black.
        return closeButtonColor?.let { Color.parseColor(it) } ?: Color.BLACK
    }

    override fun getYmBotId(): String {
        return config?.market?.ymChatConfig?.botId ?: "YOUR_YELLOW_AI_BOT_ID"
    }

    override fun getYmSystemId(): String {
        return config?.market?.ymChatConfig?.systemId ?: "254"
    }

    override fun getYmCustomBaseUrl(): String {
        return config?.market?.ymChatConfig?.customBaseUrl ?: "https://r5.cloud.yellow.ai/"
    }

    override fun getYmVersion(): Int {
        return config?.market?.ymChatConfig?.version ?: 2
    }

    override fun getGooglePlayRules(): GooglePlayRules? {
        return config?.googlePlayRules
    }

    override fun getChatSocketUrl(): String {
        return config?.chat?.get("socketUrl").orEmpty()
    }

    override fun getChatClientType(): String {
        return config?.chat?.get("clientType").orEmpty()
    }

    override fun getChatClientPlatform(): String {
        return config?.chat?.get("clientPlatform").orEmpty()
    }

    override fun getChatLanguageCode(): String {
        return config?.chat?.get("languageCode").orEmpty()
    }

    override fun getChatClientSkin(): String {
        return config?.chat?.get("clientSkin").orEmpty()
    }

    override fun getRealModeFlag(): Int {
       // Maps "1" to 1; any other value or a missing key gives 0.
       return if(config?.chat?.get("realMode") == "1") 1 else 0
    }

    override fun getChatUrl(): String {
        return config?.chat?.get("chat_url").orEmpty()
    }

    override fun getCasinoName(): String {
        return config?.chat?.get("casinoName").orEmpty()
    }

    override fun getYmClientType(): String {
        return config?.market?.ymChatConfig?.clientType ?: "casino"
    }

    override fun getYmClientPlatform(): String {
        return config?.market?.ymChatConfig?.clientPlatform ?: "mobile"
    }

    override fun isYmChatEnabled(): Boolean {
        return config?.market?.ymChatConfig?.isEnabled ?: false
    }

    override fun whenLoggedTimeDialog(block: () -> Unit) {
        val displayTime = config?.market?.loggedTimeDialog ?: false
        if (displayTime) {
            block()
        }
    }

    override fun isMaintenanceShown(): Boolean {
        return config?.maintenance?.get("show") == "true"
    }

    override fun isTrustedDeviceDefault(): Boolean {
        return config?.twoFactorConfig?.trustedDeviceDefaultValue ?: false
    }

    override fun getSessionTransferUrl(): String? {
        // Unlike most URL getters, this one returns null rather than an empty string when the key
        // is missing.
        return config?.endpoints?.get("sessiontransfer")
    }

    override fun getPlaytechUrl(): String? {
        return config?.jackpotTickers?.playtechUrl
    }

    override fun isPlaytechActivated(): Boolean {
        return config?.jackpotTickers?.playtechActivated == true
    }

    override fun getGdpr(): GdprEntity? {
        return config?.gdpr
    }

    override fun whenResponsibleMessage(block: () -> Unit) {
        val responsibleGamblingNotification = config?.market?.responsibleMessage ?: false
        if (responsibleGamblingNotification) {
            block()
        }
    }

    override fun getFooter(): Map<String, String>? {
        return config?.footer
    }

    override fun getAccountMenu(): List<AccountMenuItem>? {
        return config?.account?.menu
    }

    override fun getForgotPasswordUrl(): String {
        return config?.webViews?.get("forgot_password").orEmpty()
    }

    override fun getRegistrationUrl(): String {
        return config?.webViews?.get("registration").orEmpty()
    }

    override fun getResponsibleGamblingUrl(): String {
        return config?.webViews?.get("responsible_gambling").orEmpty()
    }

    override fun getFacebookUrl(): String? {
        return config?.webViews?.get("facebook")
    }

    override fun getInstagramUrl(): String? {
        return config?.webViews?.get("instagram")
    }

    override fun getTwitterUrl(): String? {
        return config?.webViews?.get("twitter")
    }

    override fun getYoutubeUrl(): String? {
        return config?.webViews?.get("youtube")
    }

    override fun isGeoLocationEnabled(): Boolean {
        return config?.geoLocation?.get("enabled") == "true"
    }

    override fun getAllowedCountryCodes(): String? {
        return config?.geoLocation?.get("allowedCountryCodes").orEmpty()
    }

    override fun fetchGeoLocation(block: (Boolean) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // Replaces the in-memory configuration with the stored one before deciding, and the
            // block is then called on the IO thread.
            config = database.configurationDao().getConfiguration()
            var isGpsActive = config?.geoLocation?.get("enabled") == "true"
            // In an active market, googlePlayRules can switch GPS on but never off. For example,
            // geoLocation enabled "false" with rules geoLocationEnabled true gives true.
            if (marketConfig.isActive()) {
                if (config?.googlePlayRules?.geoLocationEnabled == true) {
                    isGpsActive = true
                }
            }
            block(isGpsActive)
        }
    }

    override fun getJackpotParallaxFactor(): Float {
        // Falls back to 0.1 converted to Float.
        return config?.market?.jackpotParallaxFactor?.toFloat()
            ?: DEFAULT_JACKPOT_PARALLAX_FACTOR.toFloat()
    }

    override fun hasJackpotData(): Boolean {
        val jackpotTickers = config?.jackpotTickers
        // Jackpot data counts as present only when the new jackpot API flag is on and endpoints
        // hold a non-empty newCmsJackpotsUrl.
        if (jackpotTickers?.isNewJackpotApiEnabled == true) {
            return !getNewCmsJackpotsUrl().isNullOrEmpty()
        }
        return false
    }

    override fun isThirdPartyActivated(): Boolean {
        return config?.jackpotTickers?.thirdPartyActivated == true
    }

    override fun getThirdPartyStepSpeedMilli(): Long {
        return config?.jackpotTickers?.thirdPartyStepSpeedMilli ?: 0L
    }

    override fun getThirdPartyStepValue(provider: String): Double {
        return config?.jackpotTickers?.thirdPartyStepValues?.get(provider)
            ?: DEFAULT_THIRD_PARTY_STEP_VALUE
    }

    override fun getThirdPartyProvidersJoined(): String {
        // Provider names are joined with commas, such as "a,b", and the result is empty when none
        // are configured.
        return config?.jackpotTickers?.thirdPartyProviders?.joinToString(",").orEmpty()
    }

    override fun getJackpotMaxAmount(code: String): Double {
        // The total ticker ignores the configured maxAmount and always gets the default cap.
        if (code == "jackpotTotalTicker") {
            return DEFAULT_MAX_AMOUNT
        }
        return config?.jackpotTickers?.maxAmount ?: DEFAULT_MAX_AMOUNT
    }

    override fun getNewCmsJackpotsUrl(): String? {
        return config?.endpoints?.get("newCmsJackpotsUrl")
    }

    override fun getNewCmsStartPercentage(): Double? {
        return config?.jackpotTickers?.newCmsStartPercentage
    }

    override fun getNewCmsDurationMins(): Long? {
        return config?.jackpotTickers?.newCmsDurationMins
    }

    override fun getNewCmsStepSpeedMilli(): Long? {
        return config?.jackpotTickers?.newCmsStepSpeedMilli
    }

    override fun getNewCmsAssetsUrl(): String? {
        return config?.endpoints?.get("newCmsAssetsUrl")
    }

    override suspend fun loadAppConfig(onError: (String?) -> Unit) {
        // On success the stored configuration is cleared before the new one is persisted, so the
        // insert is not wiped. An API error passes a translated message, while no connection
        // passes null, which lets callers tell the two cases apart.
        restService.loadConfig().handleApiResult(
            onSuccess = {
                clearLocalCache()
                persistConfig(it)
                dataPersistence.saveHiddenProdUpdate(it.hiddenProd)
            },
            onError = { _, _ -> onError(TranslationRepository.translate("main.connection.unavailable")) },
            onNoConnection = {
                onError(null)
            }
        )
    }

    override fun getBanners(): List<Banner>? {
        return config?.market?.banners
    }

    override fun getWelcomeWizardScreens(): List<WelcomeWizardConfig>? {
        return config?.market?.welcomeWizard?.screens
    }

    override fun isChatTab(tabIndex: Int): Boolean {
        val categories = config?.appStructure?.values?.toList().orEmpty()
        // Uses the same 1-based tab index as the other tab methods; an out-of-range tab is not a
        // chat tab.
        val tab = categories.getOrNull(tabIndex - 1)
        return tab?.isChat ?: false
    }

    override fun getBackUrls(): List<String> {
        return config?.webViewRedirects?.backUrls.orEmpty()
    }

    override fun getLobbyUrls(): List<String> {
        return config?.webViewRedirects?.lobbyUrls.orEmpty()
    }

    override fun getGroupProviders(): List<GroupProvider> {
        return config?.groupProviders.orEmpty()
    }

    override fun getAllGamesCategoryId(): String? {
        return config?.allGamesCategoryId
    }

    override fun getDualCurrency(): DualCurrency? {
        return config?.dualCurrency
    }

    override fun getPasLoginUrl(): String {
        return config?.endpoints?.get("pasLogin").orEmpty()
    }

    override fun getPasGetUrl(): String {
        return config?.endpoints?.get("pasGetUrl").orEmpty()
    }

    override fun getPasLogoutUrl(): String {
        return config?.endpoints?.get("pasLogout").orEmpty()
    }

    override fun getAppTabs(): List<CategoryType> {
        // Tabs follow appStructure's order. Keys that match no CategoryType are skipped, but they
        // still take a position, so later tabs keep their map index when icons are chosen.
        return buildList {
            config?.appStructure
                ?.forEach { (key, _) ->
                    val index = config?.appStructure?.keys.orEmpty().indexOf(key)
                    val category = CategoryType.entries.find { it.key == key }
                    if (category != null) {
                        // iconRes is assigned on the shared enum entry, so the icon persists after
                        // the call and is seen by every other user of that entry. Poker, sport and
                        // all-games keep fixed icons, while other tabs get an icon by position:
                        // the fourth key gets ic_menu and the sixth or later gets ic_star.
                        category.iconRes = when (category) {
                            CategoryType.POKER -> R.drawable.ic_poker_card
                            CategoryType.SPORT -> R.drawable.ic_sport_ball
                            CategoryType.ALL_GAMES -> R.drawable.ic_game_controller
                            else -> when (index) {
                                0 -> R.drawable.ic_home
                                1 -> R.drawable.ic_event
                                2 -> R.drawable.ic_message_circle
                                3 -> R.drawable.ic_menu
                                4 -> R.drawable.ic_more
                                else -> R.drawable.ic_star
                            }
                        }
                        add(category)
                    }
                }
        }
    }

    override fun isPhoneVisible(): Boolean {
        // Only the exact value "false" hides the phone, so a missing key or configuration leaves
        // it visible. The key is used as spelled.
        return config?.helpDesk?.get("isphonevisibile") != "false"
    }

    override fun getHelpDeskHours(): String {
        return config?.helpDesk?.get("hours").orEmpty()
    }

    override fun getHelpDeskEmail(): String {
        return config?.helpDesk?.get("email").orEmpty()
    }

    override fun getHelpDeskPhone(): String {
        return config?.helpDesk?.get("phone").orEmpty()
    }

    override fun getUnreadMessageCounter(): Long {
        val unreadMessageCounter = config?.market?.ymChatConfig?.unreadMessageCounter?.toLong()
        return unreadMessageCounter ?: DEFAULT_UNREAD_MESSAGE_COUNTER
    }

    override fun getLeaderboardUrl(): String? {
        return config?.webViews?.get("leaderboard").orEmpty()
    }

    override fun getStompSocketUrl(): String {
        return config?.stompSocketUrl.orEmpty()
    }

    override fun getSportsbookApk(): String {
        return config?.sportsbook?.apk.orEmpty()
    }

    override fun hasNotificationsHub(): Boolean {
        return config?.notificationsHub ?: false
    }

    override fun getStatusOverviewStates(): List<String>? {
        return config?.market?.statusOverviewStates.orEmpty()
    }

    override fun isLiveDealerSocketEnabled(): Boolean {
        return config?.isLiveDealerSocketEnabled ?: false
    }

    override fun getToolbarDepositType(): String? {
        // Falls back to "vegas_deposit" when the configuration gives no type.
        return config?.toolbarDepositType ?: "vegas_deposit"
    }

    override fun isEmpty(): Boolean {
        // True when either the account or the market section is missing, which includes the case
        // where no configuration has loaded.
        return config?.account == null || config?.market == null
    }

    suspend fun clearLocalCache() {
        // Clears only the configuration table; the account and gdpr tables are replaced in
        // persistConfig.
        database.configurationDao().clear()
    }

    suspend fun persistConfig(config: AppConfig) {
        // The in-memory field is set first, so getters answer from the new configuration while the
        // database writes are still running.
        this.config = config
        database.configurationDao().insert(config)
        // The account and gdpr tables are replaced only when the new configuration has those
        // sections; otherwise their earlier rows stay.
        config.account?.let {
            database.accountDao().clear()
            database.accountDao().insert(it)
        }
        config.gdpr?.let {
            database.gdprDao().clear()
            database.gdprDao().insert(it)
        }
    }

    // Contact details and the two-factor screen.
    override fun getHelpDeskAddress(): String = config?.helpDesk?.get("address").orEmpty()

    /**
     * Returns null, not an empty string, when the key is missing.
     */
    override fun getWebsiteUrl(): String? = config?.webViews?.get("website")

    /** The trusted-device choice exists only where the configuration has a two-factor section. */
    override fun isTrustDeviceEnabled(): Boolean = config?.twoFactorConfig != null

    /** With the notifications hub on, the account phases the market's banner rules name. */
    override fun getAllowedAccountPhases(): List<String> {
        if (config?.notificationsHub != true) return emptyList()
        // Rules from all banners are flattened, null phases are dropped and duplicates removed,
        // keeping first-seen order. For example, phases A, null, A, B give A, B.
        return config?.market?.banners.orEmpty().flatMap { it.rules }.mapNotNull { it.phase }.distinct()
    }

    /**
     * Empty when no configuration has loaded or its id is null.
     */
    override fun getConfigString(): String = config?.id?.toString().orEmpty()

    /** The configuration names no games of its own. */
    override fun getGameCodes(): List<String> = emptyList()

    /**
     * True once any configuration is held, even one for which isEmpty reports true.
     */
    override fun hasConfigFlag(): Boolean = config != null

    /** A tab page's rows take the live table feed when its screen is the live dealer screen. */
    override fun isWidgetExpanded(title: String): Boolean = isLiveDealerScreen(title)
    /**
     * True only when the rules name a non-empty sport package; otherwise getSportAppPackage
     * returns its fallback, or an empty string when the field is empty.
     */
    override fun hasSportsbookPackageOverride(): Boolean = !config?.googlePlayRules?.sportAppPackage.isNullOrEmpty()
}
