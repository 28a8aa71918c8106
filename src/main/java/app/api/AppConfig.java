/*
 * Carries one set of app settings as a flat bag of fields: string-to-string maps for simple keyed
 * values, string-keyed ScreenStructure maps, a list of GroupProvider entries, a few scalar
 * strings, an int id and typed sub-objects from the data model package. Nothing here reads, parses
 * or validates the values, so each caller decides what a null field or a missing key means.
 * Getters return the reference that is stored, and setters store the reference they are given. A
 * map or list changed by one caller is therefore seen by every later reader of the same instance.
 * Of the reference fields, only the two Boolean flags start with a value.
 */
package app.api;

import app.data.translation.GdprEntity;
import app.data.translation.MenuState;
import fortuna.vegas.android.data.model.GooglePlayRules;
import fortuna.vegas.android.data.model.AppUpdateConfig;
import fortuna.vegas.android.data.model.DualCurrency;
import fortuna.vegas.android.data.model.GroupProvider;
import fortuna.vegas.android.data.model.InstructionsItem;
import fortuna.vegas.android.data.model.JackpotTickersConfig;
import fortuna.vegas.android.data.model.MarketConfigItem;
import fortuna.vegas.android.data.model.PokerConfig;
import fortuna.vegas.android.data.model.PromotionSettings;
import fortuna.vegas.android.data.model.ScreenStructure;
import fortuna.vegas.android.data.model.Sportsbook;
import fortuna.vegas.android.data.model.TwoFactorConfig;
import fortuna.vegas.android.data.model.WebViewRedirects;

import java.util.List;
import java.util.Map;

/**
 * Mutable holder for app configuration. Fields are written and read through plain setters and
 * getters with no checks. Every reference field starts as null unless a setter or the deserializer
 * fills it, so each getter except getId may return null. Several fields are named differently from
 * their types, for example homePage holding a PromotionSettings. Keep that in mind when searching
 * by type or by key name.
 */
public final class AppConfig {
    /**
     * Typed as MenuState but named account; setAccount takes it under the parameter name
     * menuState.
     */
    private MenuState account;
    /**
     * Same value type as appStructure but held separately; callers must null-check the map itself
     * before a lookup, since calling get on a null map throws NullPointerException.
     */
    private Map<String, ScreenStructure> additionalScreens;
    private String allGamesCategoryId;
    private Map<String, ScreenStructure> appStructure;
    /**
     * Each String-to-String map from here down (chat, deviceWhitelist, endpoints, footer,
     * geoLocation, helpDesk, maintenance, webViews) holds raw text values, and this class parses
     * none of them into numbers, flags or URLs.
     */
    private Map<String, String> chat;
    private Map<String, String> deviceWhitelist;
    private DualCurrency dualCurrency;
    private Map<String, String> endpoints;
    private Map<String, String> footer;
    private GdprEntity gdpr;
    private Map<String, String> geoLocation;
    private GooglePlayRules googlePlayRules;
    /**
     * The stored list is the one passed to setGroupProviders, so its order and any duplicate
     * entries are exactly what the caller supplied.
     */
    private List<GroupProvider> groupProviders;
    private Map<String, String> helpDesk;
    /**
     * Holds an AppUpdateConfig under the name hiddenProd; search for this name, not the type, when
     * tracing where that config is read.
     */
    private AppUpdateConfig hiddenProd;
    private PromotionSettings homePage;
    /**
     * Primitive int, so it reads 0 until setId is called and can never be null, unlike every other
     * field.
     */
    private int id;
    private InstructionsItem instructions;
    private JackpotTickersConfig jackpotTickers;
    private Map<String, String> maintenance;
    private MarketConfigItem market;
    private PokerConfig poker;
    /**
     * signalRUrl and stompSocketUrl are plain strings with no format check, so an empty or
     * malformed value passes through unchanged to the reader.
     */
    private String signalRUrl;
    private Sportsbook sportsbook;
    private String stompSocketUrl;
    /**
     * Free-form string; no set of allowed values is enforced here.
     */
    private String toolbarDepositType;
    private TwoFactorConfig twoFactorConfig;
    private WebViewRedirects webViewRedirects;
    private Map<String, String> webViews;
    /**
     * Starts as Boolean.FALSE, but setNotificationsHub accepts null, so a caller that unboxes
     * getNotificationsHub() into a boolean can still hit a NullPointerException.
     */
    private Boolean notificationsHub = Boolean.FALSE;
    /**
     * Has the same default and the same null caveat as notificationsHub. Its getter keeps the is
     * prefix while its setter drops it, so this pair does not follow the getX/setX naming the rest
     * of the class uses.
     */
    private Boolean isLiveDealerSocketEnabled = Boolean.FALSE;

    public final MenuState getAccount() {
        return this.account;
    }

    public final Map<String, ScreenStructure> getAdditionalScreens() {
        return this.additionalScreens;
    }

    public final String getAllGamesCategoryId() {
        return this.allGamesCategoryId;
    }

    public final Map<String, ScreenStructure> getAppStructure() {
        return this.appStructure;
    }

    public final Map<String, String> getChat() {
        return this.chat;
    }

    public final Map<String, String> getDeviceWhitelist() {
        return this.deviceWhitelist;
    }

    public final DualCurrency getDualCurrency() {
        return this.dualCurrency;
    }

    /**
     * A null return means no endpoints map was set, which is a different case from an empty map,
     * so callers need to handle both.
     */
    public final Map<String, String> getEndpoints() {
        return this.endpoints;
    }

    public final Map<String, String> getFooter() {
        return this.footer;
    }

    public final GdprEntity getGdpr() {
        return this.gdpr;
    }

    public final Map<String, String> getGeoLocation() {
        return this.geoLocation;
    }

    public final GooglePlayRules getGooglePlayRules() {
        return this.googlePlayRules;
    }

    /**
     * Returns the live list, so adding or removing through it changes what later readers of this
     * config see.
     */
    public final List<GroupProvider> getGroupProviders() {
        return this.groupProviders;
    }

    public final Map<String, String> getHelpDesk() {
        return this.helpDesk;
    }

    public final AppUpdateConfig getHiddenProd() {
        return this.hiddenProd;
    }

    public final PromotionSettings getHomePage() {
        return this.homePage;
    }

    /**
     * The only getter that cannot return null; 0 means setId was never called or was called with
     * 0.
     */
    public final int getId() {
        return this.id;
    }

    public final InstructionsItem getInstructions() {
        return this.instructions;
    }

    public final JackpotTickersConfig getJackpotTickers() {
        return this.jackpotTickers;
    }

    public final Map<String, String> getMaintenance() {
        return this.maintenance;
    }

    public final MarketConfigItem getMarket() {
        return this.market;
    }

    public final Boolean getNotificationsHub() {
        return this.notificationsHub;
    }

    public final PokerConfig getPoker() {
        return this.poker;
    }

    public final String getSignalRUrl() {
        return this.signalRUrl;
    }

    public final Sportsbook getSportsbook() {
        return this.sportsbook;
    }

    public final String getStompSocketUrl() {
        return this.stompSocketUrl;
    }

    public final String getToolbarDepositType() {
        return this.toolbarDepositType;
    }

    public final TwoFactorConfig getTwoFactorConfig() {
        return this.twoFactorConfig;
    }

    public final WebViewRedirects getWebViewRedirects() {
        return this.webViewRedirects;
    }

    public final Map<String, String> getWebViews() {
        return this.webViews;
    }

    public final Boolean isLiveDealerSocketEnabled() {
        return this.isLiveDealerSocketEnabled;
    }

    /**
     * Stores the reference as given; passing null clears the account value.
     */
    public final void setAccount(MenuState menuState) {
        this.account = menuState;
    }

    public final void setAdditionalScreens(Map<String, ScreenStructure> additionalScreens) {
        this.additionalScreens = additionalScreens;
    }

    public final void setAllGamesCategoryId(String allGamesCategoryId) {
        this.allGamesCategoryId = allGamesCategoryId;
    }

    public final void setAppStructure(Map<String, ScreenStructure> appStructure) {
        this.appStructure = appStructure;
    }

    public final void setChat(Map<String, String> chat) {
        this.chat = chat;
    }

    public final void setDeviceWhitelist(Map<String, String> deviceWhitelist) {
        this.deviceWhitelist = deviceWhitelist;
    }

    public final void setDualCurrency(DualCurrency dualCurrency) {
        this.dualCurrency = dualCurrency;
    }

    public final void setEndpoints(Map<String, String> endpoints) {
        this.endpoints = endpoints;
    }

    public final void setFooter(Map<String, String> footer) {
        this.footer = footer;
    }

    public final void setGdpr(GdprEntity gdprEntity) {
        this.gdpr = gdprEntity;
    }

    public final void setGeoLocation(Map<String, String> geoLocation) {
        this.geoLocation = geoLocation;
    }

    public final void setGooglePlayRules(GooglePlayRules googlePlayRules) {
        this.googlePlayRules = googlePlayRules;
    }

    public final void setGroupProviders(List<GroupProvider> groupProviders) {
        this.groupProviders = groupProviders;
    }

    public final void setHelpDesk(Map<String, String> helpDesk) {
        this.helpDesk = helpDesk;
    }

    public final void setHiddenProd(AppUpdateConfig appUpdateConfig) {
        this.hiddenProd = appUpdateConfig;
    }

    public final void setHomePage(PromotionSettings promotionSettings) {
        this.homePage = promotionSettings;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setInstructions(InstructionsItem instructionsItem) {
        this.instructions = instructionsItem;
    }

    public final void setJackpotTickers(JackpotTickersConfig jackpotTickersConfig) {
        this.jackpotTickers = jackpotTickersConfig;
    }

    public final void setLiveDealerSocketEnabled(Boolean isLiveDealerSocketEnabled) {
        this.isLiveDealerSocketEnabled = isLiveDealerSocketEnabled;
    }

    public final void setMaintenance(Map<String, String> maintenance) {
        this.maintenance = maintenance;
    }

    public final void setMarket(MarketConfigItem marketConfigItem) {
        this.market = marketConfigItem;
    }

    public final void setNotificationsHub(Boolean notificationsHub) {
        this.notificationsHub = notificationsHub;
    }

    public final void setPoker(PokerConfig pokerConfig) {
        this.poker = pokerConfig;
    }

    public final void setSignalRUrl(String signalRUrl) {
        this.signalRUrl = signalRUrl;
    }

    public final void setSportsbook(Sportsbook sportsbook) {
        this.sportsbook = sportsbook;
    }

    public final void setStompSocketUrl(String stompSocketUrl) {
        this.stompSocketUrl = stompSocketUrl;
    }

    public final void setToolbarDepositType(String toolbarDepositType) {
        this.toolbarDepositType = toolbarDepositType;
    }

    public final void setTwoFactorConfig(TwoFactorConfig twoFactorConfig) {
        this.twoFactorConfig = twoFactorConfig;
    }

    public final void setWebViewRedirects(WebViewRedirects webViewRedirects) {
        this.webViewRedirects = webViewRedirects;
    }

    public final void setWebViews(Map<String, String> webViews) {
        this.webViews = webViews;
    }
}
