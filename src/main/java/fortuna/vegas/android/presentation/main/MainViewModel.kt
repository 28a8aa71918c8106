/*
 * Backs the main screen by passing its requests to the session manager, stored preferences, remote
 * configuration, the client service and the games repository. Login restore, leaderboard and URL
 * lookups, session validation and game launches each run in a viewModelScope coroutine, mostly on
 * the IO dispatcher, and answer through callbacks or flows. The selected tab, tint, session
 * callback and running keep-alive job live only in this object's memory. setSessionCallback should
 * be called before the keep-alive timer fires, since startSessionCheck reads the callback only at
 * that moment. resetClientAndCheck calls onStart on the session manager before it runs the
 * login-time check.
 */
package fortuna.vegas.android.presentation.main

import android.net.Uri
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ClientService
import app.config.ConfigurationRepository
import app.data.translation.ClientEntity
import app.data.translation.GameItem
import app.res2.ButtonResources
import app.widget.config.CasinoTracker
import session.SessionManager
import eg.Session
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.data.model.TemporaryToken
import game.GameHelper
import repository.GamesRepository
import account.TemporaryTokenStore
import analytics.AnalyticsTracker
import app.translations.cleanText
import kk.handleApiResult
import kk.onExpired
import onboarding.OnboardingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import app.model.CategoryType
import bottomnav.BottomNavItem
import event.GameEvent
import fortuna.vegas.android.R

class MainViewModel(
    private val clientService: ClientService,
    private val dataPersistence: DataPersistence,
    private val marketConfig: CasinoTracker,
    private val configurationRepository: ConfigurationRepository,
    private val gameHelper: GameHelper,
    private val clientManager: SessionManager,
    private val gamesRepository: GamesRepository,
    private val accountManager: TemporaryTokenStore,
    private val notificationsHubAnalyticsHelper: AnalyticsTracker,
) : ViewModel() {
    /**
     * Held in memory only; nothing in this class stores it to preferences.
     */
    private var selectedTab: Int = ButtonResources.DEFAULT_TAB_ID
    /**
     * Has no replay and no buffer, so a game emitted while nothing collects getGameLaunches is
     * dropped rather than queued.
     */
    private val gameEventsChannel = MutableSharedFlow<GameItem>()

    fun getGameEvents(): Flow<GameEvent> = gameHelper.getGameEvents()

    fun resetClientAndCheck() {
        resetClientState()
        checkLoginTime()
    }

    /**
     * Both token and username must be present. The saved token is cleared before the login call,
     * so it is used at most once whether or not that login succeeds.
     */
    fun restoreSavedLogin() {
        if (!isLoggedIn()) {
            val profile = accountManager.getSavedToken()
            if (profile?.token != null && profile.username != null) {
                accountManager.clearSavedToken()
                clientManager.loginWithTemporaryToken(profile)
            }
        }
    }

    /**
     * Yields false when there is no client state or no business phase. It yields true only when
     * the phase is in the allowed list and the market's phase check is on.
     */
    fun isAccountPhaseAllowed() = clientState().value?.accountBusinessPhase?.let { clientPhase ->
        configurationRepository.getAllowedAccountPhases().contains(
            clientPhase
        ) && marketConfig.isAccountPhaseCheckEnabled()
    } ?: false

    /**
     * The block runs exactly once on the IO thread: with the configured URL, or an empty string,
     * when logged out or when the fetch fails or returns no URL, and otherwise with the fetched
     * URL.
     */
    fun loadLeaderboard(block: (String) -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        val fallbackUrl = configurationRepository.getLeaderboardUrl().orEmpty()

        if (!dataPersistence.isLoggedIn()) {
            block(fallbackUrl)
            return@launch
        }

        clientService.fetchUrls("vegas_leaderboard").handleApiResult(
            onSuccess = { response ->
                block(response.urls?.url ?: fallbackUrl)
            },
            onFailure = {
                block(fallbackUrl)
            }
        )
    }

    fun enableStoredFlag() = dataPersistence.setFlagEnabled(true)

    fun disableStoredFlag() = dataPersistence.setFlagEnabled(false)

    fun setHubTracking(show: Boolean) = notificationsHubAnalyticsHelper.trackHubVisibility(show)

    /**
     * Runs on viewModelScope's default dispatcher. The URL type comes from configuration and is
     * empty when unset. onError also fires when a successful response carries no URL.
     */
    fun fetchUrl(onSuccess: (String) -> Unit, onError: () -> Unit) {
        viewModelScope.launch {
            clientService.fetchUrls(configurationRepository.getToolbarDepositType().orEmpty()).handleApiResult(
                onSuccess = { response ->
                    response.urls?.url?.let(onSuccess) ?: onError()
                },
                onFailure = {
                    onError()
                }
            )
        }
    }

    /**
     * Login happens only when not already logged in and when both token and username are present.
     * The login start timestamp is stored in either case, and a non-numeric value such as "abc"
     * fails toLongOrNull and stores nothing.
     */
    fun handleDeepLink(deepLink: Uri?) {
        if (!isLoggedIn()) {
            val accessToken = deepLink?.getQueryParameter("token")
            val userId = deepLink?.getQueryParameter("username")
            if (accessToken != null && userId != null) {
                val profile = TemporaryToken(token = accessToken, username = userId)
                clientManager.loginWithTemporaryToken(profile)
            }
        }
        deepLink
            ?.getQueryParameter("loginStartTimestamp")
            ?.toLongOrNull()
            ?.let(dataPersistence::setLoginStartTimestamp)
    }

    /**
     * Has two modes. With setupPixelsForPlayer set, the callback is never invoked and the player
     * is logged out on expiry, on non-empty validation data or on a conflict error. Without it,
     * the callback gets false on expiry or conflict, true on other errors, and on success true
     * only when the validation data is null or empty. The callback runs on the IO dispatcher.
     */
    fun validateSession(callback: ((Boolean) -> Unit)? = null, setupPixelsForPlayer: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            clientService.validateLogin(Session())
                .onExpired {
                    if (setupPixelsForPlayer) {
                        logout()
                    } else {
                        callback?.invoke(false)
                    }
                }
                .handleApiResult(
                    onSuccess = { response ->
                        if (setupPixelsForPlayer && !response.sessionValidationData.isNullOrEmpty()) {
                            // Called directly inside the current IO coroutine, unlike the other
                            // branches, which go through logout() and launch a new one.
                            clientManager.logout()
                        } else if (!setupPixelsForPlayer) {
                            callback?.invoke(response.sessionValidationData.isNullOrEmpty())
                        }
                    },
                    onError = { statusCode, _ ->
                        if (setupPixelsForPlayer && isConflictError(statusCode)) {
                            logout()
                        } else if (!setupPixelsForPlayer && isConflictError(statusCode)) {
                            callback?.invoke(false)
                        } else if (!setupPixelsForPlayer) {
                            callback?.invoke(true)
                        }
                    }
                )
        }
    }

    fun setStoredFlag(value: Boolean) = dataPersistence.setFlagEnabled(value)

    fun clientState(): LiveData<ClientEntity?> = clientManager.getLoginState()

    fun isMarketAvailable(): Boolean = marketConfig.isMarketAvailable()

    fun isLoggedIn() = dataPersistence.isLoggedIn()

    fun getConfigString() = configurationRepository.getConfigString()

    fun getSelectedTab() = selectedTab

    fun setSelectedTab(tab: Int) {
        selectedTab = tab
    }

    fun isOnboardingDone() = dataPersistence.isOnboardingDone()

    fun showOnboardingIfNeeded() {
        if (!configurationRepository.getWelcomeWizardScreens().isNullOrEmpty()) {
            OnboardingDialog()
        }
    }

    fun getGameLaunches() = gameEventsChannel

    /**
     * Both conditions must hold, so a null status or a disabled conflict check never counts as a
     * conflict.
     */
    private fun isConflictError(statusCode: Int?) = statusCode == 409 && dataPersistence.isConflictCheckEnabled()

    fun getGameCodes(): List<String> = configurationRepository.getGameCodes()

    fun hasConfigFlag(): Boolean = configurationRepository.hasConfigFlag()

    /**
     * Returns the launched Job so the caller can cancel the refresh.
     */
    fun launchClientRequest(callback: SessionManager.SessionCallback? = null) = viewModelScope.launch(Dispatchers.IO) {
        clientManager.refreshClientStatus(sessionCallback = callback)
    }

    private fun resetClientState() = clientManager.onStart()

    // Shows the logged-time dialog once an hour has passed since the stored login start.
    fun checkLoginTime() {
        // Timestamps are in seconds. The stored value is seeded from the session only while it is
        // -1, so later checks measure from the first stored start, or from a deep-link value.
        // Example: stored 1000 and now 4700 gives an elapsed time of 3700, which is at least 3600,
        // so the dialog is shown. At an elapsed time of 3599 nothing happens. If the session has
        // no start timestamp, nothing happens even when a stored value exists.
        configurationRepository.whenLoggedTimeDialog {
            val loginStartedTimestamp = clientManager.getLoginStartTimestamp()
            val currentTimestamp = System.currentTimeMillis() / 1000
            loginStartedTimestamp?.let {
                if (dataPersistence.getLoginStartTimestamp() == -1L) {
                    dataPersistence.setLoginStartTimestamp(it)
                }
                val elapsed = currentTimestamp - dataPersistence.getLoginStartTimestamp()
                if (elapsed >= 3600) {
                    MainNavigator.navigate(
                        MainEvent.ShowDialog(
                            title = cleanText("login.time.tracking.title"),
                            message = cleanText("login.time.tracking.message"),
                            buttonText = cleanText("login.time.tracking.ok.button"),
                            code = "logged_time_info_dialog",
                            isCancellable = true
                        )
                    )
                }
            }
        }
    }

    /**
     * Runs the logout in a new IO coroutine on viewModelScope, detached from the caller's
     * coroutine.
     */
    private fun logout() {
        viewModelScope.launch(Dispatchers.IO) {
            clientManager.logout()
        }
    }

    /**
     * An unknown code returns null from the repository and emits nothing.
     */
    fun openGame(gameCode: String) {
        viewModelScope.launch(Dispatchers.IO) {
            gamesRepository.getGameByCode(gameCode)?.let { mainGame ->
                gameEventsChannel.emit(mainGame)
            }
        }
    }

    /** True while the client is being reloaded; drives the toolbar's progress. */
    val loading = MutableLiveData(false)

    /**
     * With replay 1, a collector that subscribes late still gets the most recent event.
     */
    private val startupEventsFlow = MutableSharedFlow<StartupEvent>(replay = 1)

    val startupEvents: Flow<StartupEvent> get() = startupEventsFlow

    /** The bottom tabs, from the configuration's appStructure in tab order. */
    val menuItems: List<BottomNavItem> by lazy { getBottomNavItems() }

    /**
     * Stays 0 until setTint is called.
     */
    private var tint: Int = 0

    private var sessionCallback: (() -> Unit)? = null

    /**
     * Kept so that startSessionCheck can cancel the previous keep-alive before starting another.
     */
    private var sessionCheck: Job? = null

    fun setLoggedIn(loggedIn: Boolean) = clientManager.setLoggedIn(loggedIn)

    /**
     * Reads only the app-wide default mode, so MODE_NIGHT_FOLLOW_SYSTEM gives false even when the
     * system is dark.
     */
    fun isDarkTheme(): Boolean = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES

    fun isBalanceHidden(): Boolean = dataPersistence.isBalanceHidden()

    fun usesColoredLoginIcon(): Boolean = marketConfig.usesColoredLoginIcon()

    fun getTint(): Int = tint

    fun setTint(color: Int) {
        tint = color
    }

    /**
     * Page tabs take the nav destinations of the tab pages in order; sport, poker and leaderboard
     * tabs keep their own ids, since they open other apps or a web page.
     */
    fun getBottomNavItems(): List<BottomNavItem> {
        configurationRepository.getAppTabs()
        val items = mutableListOf<BottomNavItem>()
        var index = 1
        // Configuration indexes start at 1 while PAGE_IDS starts at 0, and the loop never yields
        // more tabs than there are page ids.
        while (index <= BottomNavItem.PAGE_IDS.size) {
            val key = configurationRepository.getAppScreenKey(index)
            // The first empty key ends the list. Example: the keys "home", "sport" and "" give two
            // items, home with PAGE_IDS[0] and sport with SPORT.id.
            if (key.isEmpty()) break
            val type = CategoryType.entries.firstOrNull { it.key == key }
            val id = when (type) {
                CategoryType.SPORT -> BottomNavItem.SPORT.id
                CategoryType.POKER -> BottomNavItem.POKER.id
                CategoryType.LEADERBOARD -> BottomNavItem.LEADERBOARD.id
                else -> BottomNavItem.PAGE_IDS[index - 1]
            }
            // A key that matches no CategoryType, or a type whose icon is 0, falls back to the
            // star icon. The same icon is used for both icon slots, and the key fills two fields.
            val icon = type?.iconRes?.takeIf { it != 0 } ?: R.drawable.ic_star
            items += BottomNavItem(id, key, key, configurationRepository.getTabTitle(index), icon, icon)
            index++
        }
        return items
    }

    fun getLimitsDestination(): Int = R.id.accountFragment

    fun onDestinationChanged() {
        // Updated on every navigation change.
        dataPersistence.updateLastInteraction()
    }

    fun setSessionCallback(block: () -> Unit) {
        sessionCallback = block
    }

    /** Keeps the session alive; when the session timer ends, the session callback runs. */
    fun startSessionCheck() {
        // Cancelling first ensures that only one keep-alive loop runs at a time.
        sessionCheck?.cancel()
        sessionCheck = viewModelScope.launch(Dispatchers.IO) {
            clientManager.keepAlive(object : SessionManager.TimerCallback {
                override suspend fun run() {
                    // Switches to Main so the callback can touch UI. The callback is read when the
                    // timer fires, so a callback set after startSessionCheck still takes effect.
                    withContext(Dispatchers.Main) { sessionCallback?.invoke() }
                }
            })
        }
    }

}
