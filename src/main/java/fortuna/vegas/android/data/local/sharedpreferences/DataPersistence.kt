/*
 * Keeps the app's settings, tokens and session values in one private SharedPreferences file behind
 * typed accessors. Each getter reads the file on every call with its own default. Each setter
 * writes through an editor with apply(), which updates the in-memory values at once and writes to
 * disk in the background, so a read right after a write already sees the new value. Only the
 * selected tab is also mirrored in a StateFlow, and only setSelectedTab and clear keep that flow
 * in step with the file.
 */
package fortuna.vegas.android.data.local.sharedpreferences

import android.content.Context
import android.content.SharedPreferences
import fortuna.vegas.android.R
import fortuna.vegas.android.data.model.AppUpdateConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The app's persisted settings and session values, in one SharedPreferences file. Holds the
 * selected-tab flow, so it must be one instance per process (a Koin single).
 */
class DataPersistence(private val context: Context) {
    /**
     * Context.getSharedPreferences returns the same instance for the same file name within a
     * process, so every reader of this file shares these values; only the selectedTab flow belongs
     * to this object.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Base URL of the backend; the string resource api_base_url until something overrides it.
     */
    var apiBaseUrl: String
        get() = prefs.getString(KEY_API_BASE_URL, null) ?: context.getString(R.string.api_base_url)
        set(value) = prefs.edit().putString(KEY_API_BASE_URL, value).apply()

    /**
     * Assigning null removes the key, so the getter returns null again and isLoggedIn turns false;
     * an empty string also counts as logged out.
     */
    var sessionToken: String?
        get() = prefs.getString(KEY_SESSION_TOKEN, null)
        set(value) = prefs.edit().putString(KEY_SESSION_TOKEN, value).apply()

    /**
     * Logged in exactly while a session token is stored.
     */
    fun isLoggedIn(): Boolean = !sessionToken.isNullOrEmpty()

    /**
     * Like sessionToken, assigning null removes the stored entry; the value is kept exactly as
     * given.
     */
    var userAuthToken: String?
        get() = prefs.getString(KEY_USER_AUTH_TOKEN, null)
        set(value) = prefs.edit().putString(KEY_USER_AUTH_TOKEN, value).apply()

    /**
     * Stored under its own key, so clearing userAuthToken leaves this one in place.
     */
    var guestAuthToken: String?
        get() = prefs.getString(KEY_GUEST_AUTH_TOKEN, null)
        set(value) = prefs.edit().putString(KEY_GUEST_AUTH_TOKEN, value).apply()

    var tempToken: String?
        get() = prefs.getString(KEY_TEMP_TOKEN, null)
        set(value) = prefs.edit().putString(KEY_TEMP_TOKEN, value).apply()

    /**
     * Defaults to true, so the welcome message counts as due until something writes false.
     */
    var showWelcomeMessage: Boolean
        get() = prefs.getBoolean(KEY_SHOW_WELCOME_MESSAGE, true)
        set(value) = prefs.edit().putBoolean(KEY_SHOW_WELCOME_MESSAGE, value).apply()

    /**
     * Falls back to an empty string, never null, when no currency was stored.
     */
    var currencyCode: String
        get() = prefs.getString(KEY_CURRENCY_CODE, null) ?: ""
        set(value) = prefs.edit().putString(KEY_CURRENCY_CODE, value).apply()

    /**
     * Key of the language translations are shown in, e.g. "en".
     */
    var language: String
        get() = prefs.getString(KEY_LANGUAGE, null) ?: ""
        set(value) = prefs.edit().putString(KEY_LANGUAGE, value).apply()

    /**
     * Server timestamp of the last translation sync; 0 before the first one.
     */
    var timestamp: Long
        get() = prefs.getLong(KEY_TIMESTAMP, 0L)
        set(value) = prefs.edit().putLong(KEY_TIMESTAMP, value).apply()

    /**
     * Reads true on a fresh install; only an explicit false turns notifications off here.
     */
    var isNotificationEnabled: Boolean
        get() = prefs.getBoolean(KEY_NOTIFICATION_ENABLED, true)
        set(value) = prefs.edit().putBoolean(KEY_NOTIFICATION_ENABLED, value).apply()

    /**
     * Read-only property; false until the pin_set key holds true.
     */
    val isPinSet: Boolean get() = prefs.getBoolean(KEY_PIN_SET, false)

    fun isFingerprintEnabled(): Boolean = prefs.getBoolean(KEY_FINGERPRINT_ENABLED, false)

    fun setFingerprintEnabled(enabled: Boolean) = prefs.edit().putBoolean(KEY_FINGERPRINT_ENABLED, enabled).apply()

    fun isRememberLogin(): Boolean = prefs.getBoolean(KEY_REMEMBER_LOGIN, false)

    /**
     * Empty string when no username was saved; setUsername writes it.
     */
    fun getUsername(): String = prefs.getString(KEY_USERNAME, null) ?: ""

    fun getDeviceId(): String = prefs.getString(KEY_DEVICE_ID, null) ?: ""

    fun setDeviceId(deviceId: String) = prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply()

    fun saveAndroidId(androidId: String) = prefs.edit().putString(KEY_ANDROID_ID, androidId).apply()

    fun setDeviceRegistered(registered: Boolean) = prefs.edit().putBoolean(KEY_DEVICE_REGISTERED, registered).apply()

    fun setInstallId(installId: String) = prefs.edit().putString(KEY_INSTALL_ID, installId).apply()

    /**
     * The push token and the notification token are separate keys; each getter gives "" when its
     * key is unset.
     */
    fun getPushToken(): String = prefs.getString(KEY_PUSH_TOKEN, null) ?: ""

    fun setPushToken(token: String) = prefs.edit().putString(KEY_PUSH_TOKEN, token).apply()

    /**
     * setNotificationToken accepts null, which removes the key, after which this returns "".
     */
    fun getNotificationToken(): String = prefs.getString(KEY_NOTIFICATION_TOKEN, null) ?: ""

    /**
     * Unlike the other string getters, this returns null rather than "" when nothing is stored.
     */
    fun getCustomerId(): String? = prefs.getString(KEY_CUSTOMER_ID, null)

    /**
     * This flag and the ones below read false when their key was never written.
     */
    fun isSsoEnabled(): Boolean = prefs.getBoolean(KEY_SSO_ENABLED, false)

    fun isOnboardingDone(): Boolean = prefs.getBoolean(KEY_ONBOARDING_DONE, false)

    fun isConflictCheckEnabled(): Boolean = prefs.getBoolean(KEY_CONFLICT_CHECK, false)

    fun hasRecentGamesSaved(): Boolean = prefs.getBoolean(KEY_RECENT_GAMES_SAVED, false)

    fun isBalanceHidden(): Boolean = prefs.getBoolean(KEY_BALANCE_HIDDEN, false)

    fun setBalanceHidden(hidden: Boolean) = prefs.edit().putBoolean(KEY_BALANCE_HIDDEN, hidden).apply()

    fun setBotOpen(open: Boolean) = prefs.edit().putBoolean(KEY_BOT_OPEN, open).apply()

    fun setBusy(busy: Boolean) = prefs.edit().putBoolean(KEY_BUSY, busy).apply()

    fun setFlagEnabled(enabled: Boolean) = prefs.edit().putBoolean(KEY_STORED_FLAG, enabled).apply()

    fun setClientLoaded(loaded: Boolean) = prefs.edit().putBoolean(KEY_CLIENT_LOADED, loaded).apply()

    fun setGamesLoaded(loaded: Boolean) = prefs.edit().putBoolean(KEY_GAMES_LOADED, loaded).apply()

    /**
     * Stores System.currentTimeMillis() from the device clock; getLastInteraction returns
     * NO_TIMESTAMP (-1) until this has run once.
     */
    fun updateLastInteraction() = prefs.edit().putLong(KEY_LAST_INTERACTION, System.currentTimeMillis()).apply()

    /**
     * Seconds since the epoch when the current login started; -1 while none is stored.
     */
    fun getLoginStartTimestamp(): Long = prefs.getLong(KEY_LOGIN_START, NO_TIMESTAMP)

    /**
     * Stores the value unchanged; nothing here converts its unit.
     */
    fun setLoginStartTimestamp(timestamp: Long) = prefs.edit().putLong(KEY_LOGIN_START, timestamp).apply()

    fun saveInfoDialogTimestamp(timestamp: Long) = prefs.edit().putLong(KEY_INFO_DIALOG_TIMESTAMP, timestamp).apply()

    /**
     * Seeded from the file once, at construction, with 0 when no tab was saved; later changes
     * reach it only through setSelectedTab and clear.
     */
    private val selectedTab = MutableStateFlow(prefs.getInt(KEY_SELECTED_TAB, 0))

    /**
     * Menu item id of the selected bottom tab; replays the current one to each new collector.
     */
    val selectedTabFlow: StateFlow<Int> = selectedTab.asStateFlow()

    /**
     * Reads the flow rather than the file, so it always matches what collectors of selectedTabFlow
     * last received.
     */
    fun getSelectedTab(): Int = selectedTab.value

    fun setSelectedTab(tabId: Int) {
        // Persists before emitting, so a collector that reacts by reading the file already finds
        // the new id.
        prefs.edit().putInt(KEY_SELECTED_TAB, tabId).apply()
        // StateFlow ignores an assignment equal to its current value, so choosing the tab that is
        // already selected notifies no collector.
        selectedTab.value = tabId
    }

    /**
     * Switched by the "@hidden_prod" debug command; takes effect after a restart.
     */
    fun setHiddenProdEnabled(isEnable: Boolean) = prefs.edit().putBoolean(KEY_HIDDEN_PROD, isEnable).apply()

    fun isHiddenProdEnabled(): Boolean = prefs.getBoolean(KEY_HIDDEN_PROD, false)

    /**
     * Keeps the hidden-prod build's version and URL from the app config; null removes them.
     */
    fun saveHiddenProdUpdate(config: AppUpdateConfig?) {
        // The inner apply is Kotlin's scope function on the Editor; the trailing apply() commits
        // both keys in one asynchronous write, so version and URL change together.
        prefs.edit().apply {
            if (config == null) {
                // After removal getProdVersion returns "", so hasHiddenProdUpdate reports false
                // even with hidden-prod mode on.
                remove(KEY_PROD_VERSION).remove(KEY_PROD_URL)
            } else {
                // An empty updateVersion is stored as is and still makes hasHiddenProdUpdate
                // false.
                putString(KEY_PROD_VERSION, config.updateVersion).putString(KEY_PROD_URL, config.updateUrl)
            }
        }.apply()
    }

    fun getProdVersion(): String = prefs.getString(KEY_PROD_VERSION, null) ?: ""

    fun getProdUrl(): String = prefs.getString(KEY_PROD_URL, null) ?: ""

    /**
     * Only hidden-prod mode offers the hidden-prod build, and only once the config named a version.
     */
    fun hasHiddenProdUpdate(): Boolean = isHiddenProdEnabled() && getProdVersion().isNotEmpty()

    /**
     * Removes every stored value except the backend base URL.
     */
    fun clear() {
        // Reads the raw key rather than apiBaseUrl, so the resource default is never copied into
        // the file; null means no override, and after the clear the getter falls back to the
        // resource again.
        val baseUrl = prefs.getString(KEY_API_BASE_URL, null)
        // Editor.clear takes effect before the other changes of the same edit regardless of call
        // order, so the base URL put back inside this block survives.
        prefs.edit().clear().apply {
            if (baseUrl != null) putString(KEY_API_BASE_URL, baseUrl)
        }.apply()
        // The flow is not re-read from the file, so it is reset by hand to 0, the same default the
        // cleared key now yields.
        selectedTab.value = 0
    }

    // Login: what a login stores for the next one and for the session keeping.
    fun setUsername(username: String) = prefs.edit().putString(KEY_USERNAME, username).apply()

    fun setRememberLogin(remember: Boolean) = prefs.edit().putBoolean(KEY_REMEMBER_LOGIN, remember).apply()

    /**
     * Null removes the key; getNotificationToken then returns "".
     */
    fun setNotificationToken(token: String?) = prefs.edit().putString(KEY_NOTIFICATION_TOKEN, token).apply()

    /**
     * Assigning null removes the token; clear() also removes it, along with everything else.
     */
    var rememberMeToken: String?
        get() = prefs.getString(KEY_REMEMBER_ME_TOKEN, null)
        set(value) = prefs.edit().putString(KEY_REMEMBER_ME_TOKEN, value).apply()

    /**
     * The password of the biometric login, kept only while the player has fingerprint login on.
     */
    var savedPassword: String?
        get() = prefs.getString(KEY_SAVED_PASSWORD, null)
        set(value) = prefs.edit().putString(KEY_SAVED_PASSWORD, value).apply()

    /**
     * Returns -1 (NO_TIMESTAMP) until updateLastInteraction has run; otherwise milliseconds since
     * the epoch.
     */
    fun getLastInteraction(): Long = prefs.getLong(KEY_LAST_INTERACTION, NO_TIMESTAMP)

    /**
     * These strings are the key names inside the file, so renaming one makes any value already
     * stored under the old name unreachable after an update.
     */
    private companion object {
        // LogPreferences uses a different file, so clear() here leaves the log settings alone.
        const val PREFS_NAME = "data_persistence"
        // Default of the login-start and last-interaction getters when nothing is stored; the
        // translation timestamp uses 0 instead.
        const val NO_TIMESTAMP = -1L
        const val KEY_API_BASE_URL = "api_base_url"
        const val KEY_SESSION_TOKEN = "session_token"
        const val KEY_USER_AUTH_TOKEN = "user_auth_token"
        const val KEY_GUEST_AUTH_TOKEN = "guest_auth_token"
        const val KEY_TEMP_TOKEN = "temp_token"
        const val KEY_SHOW_WELCOME_MESSAGE = "show_welcome_message"
        const val KEY_CURRENCY_CODE = "currency_code"
        const val KEY_LANGUAGE = "language"
        const val KEY_TIMESTAMP = "translations_timestamp"
        const val KEY_NOTIFICATION_ENABLED = "notification_enabled"
        const val KEY_PIN_SET = "pin_set"
        const val KEY_FINGERPRINT_ENABLED = "fingerprint_enabled"
        const val KEY_REMEMBER_LOGIN = "remember_login"
        const val KEY_USERNAME = "username"
        const val KEY_DEVICE_ID = "device_id"
        const val KEY_ANDROID_ID = "android_id"
        const val KEY_DEVICE_REGISTERED = "device_registered"
        const val KEY_INSTALL_ID = "install_id"
        const val KEY_PUSH_TOKEN = "push_token"
        const val KEY_NOTIFICATION_TOKEN = "notification_token"
        const val KEY_CUSTOMER_ID = "customer_id"
        const val KEY_SSO_ENABLED = "sso_enabled"
        const val KEY_ONBOARDING_DONE = "onboarding_done"
        const val KEY_CONFLICT_CHECK = "conflict_check_enabled"
        const val KEY_RECENT_GAMES_SAVED = "recent_games_saved"
        const val KEY_BALANCE_HIDDEN = "balance_hidden"
        const val KEY_BOT_OPEN = "bot_open"
        const val KEY_BUSY = "busy"
        const val KEY_STORED_FLAG = "stored_flag"
        const val KEY_CLIENT_LOADED = "client_loaded"
        const val KEY_GAMES_LOADED = "games_loaded"
        const val KEY_LAST_INTERACTION = "last_interaction"
        const val KEY_LOGIN_START = "login_start_timestamp"
        const val KEY_REMEMBER_ME_TOKEN = "remember_me_token"
        const val KEY_SAVED_PASSWORD = "saved_password"
        const val KEY_INFO_DIALOG_TIMESTAMP = "info_dialog_timestamp"
        const val KEY_SELECTED_TAB = "selected_tab"
        const val KEY_HIDDEN_PROD = "hidden_prod"
        const val KEY_PROD_VERSION = "hidden_prod_version"
        const val KEY_PROD_URL = "hidden_prod_url"
    }

    // The geo lookup services the splash asks in turn (ipapi.co, ipinfo.io, ip-api.com shapes)
    var geoLookupUrls: List<String>
        get() = prefs.getString("geo_lookup_urls", null)?.split(' ')
            ?: listOf("https://ipapi.co/json", "https://ipinfo.io/json", "http://ip-api.com/json")
        set(value) = prefs.edit().putString("geo_lookup_urls", value.joinToString(" ")).apply()
    /** Whether the player has played a game here, which the recently-played row needs. */
    fun setRecentGamesSaved(saved: Boolean) = prefs.edit().putBoolean(KEY_RECENT_GAMES_SAVED, saved).apply()

    // The Android 13+ notification permission is asked once; this remembers that it was
    var notificationPermissionAsked: Boolean
        get() = prefs.getBoolean("notification_permission_asked", false)
        set(value) = prefs.edit().putBoolean("notification_permission_asked", value).apply()
}
