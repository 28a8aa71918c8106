package fortuna.vegas.android.presentation.main

import android.net.Uri
import androidx.lifecycle.LiveData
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
import account.AccountManager2
import analytics.AnalyticsTracker
import app.translations.cleanText
import kk.handleApiResult
import onboarding.OnboardingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class MainViewModel(
    private val clientService: ClientService,
    private val dataPersistence: DataPersistence,
    private val marketConfig: CasinoTracker,
    private val configurationRepository: ConfigurationRepository,
    private val gameHelper: GameHelper,
    private val clientManager: SessionManager,
    private val gamesRepository: GamesRepository,
    private val accountManager: AccountManager2,
    private val notificationsHubAnalyticsHelper: AnalyticsTracker,
) : ViewModel() {
    private var selectedTab: Int = ButtonResources.DEFAULT_TAB_ID
    private val gameEventsChannel = MutableSharedFlow<GameItem>()

    fun getGameEvents(): Flow<*> = gameHelper.getGameEvents()

    fun resetClientAndCheck() {
        resetClientState()
        checkLoginTime()
    }

    fun restoreSavedLogin() {
        if (!isLoggedIn()) {
            val profile = accountManager.getSavedToken()
            if (profile?.token != null && profile.username != null) {
                accountManager.clearSavedToken()
                clientManager.setProfile(profile)
            }
        }
    }

    fun isAccountPhaseAllowed() = clientState().value?.accountBusinessPhase?.let { clientPhase ->
        configurationRepository.getAllowedAccountPhases().contains(
            clientPhase
        ) && marketConfig.isAccountPhaseCheckEnabled()
    } ?: false

    fun loadLeaderboard(block: (String) -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        val fallbackUrl = configurationRepository.getLeaderboardUrl()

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

    fun fetchUrl(onSuccess: (String) -> Unit, onError: () -> Unit) {
        viewModelScope.launch {
            clientService.fetchUrls(configurationRepository.getUrlKey()).handleApiResult(
                onSuccess = { response ->
                    response.urls?.url?.let(onSuccess) ?: onError()
                },
                onFailure = {
                    onError()
                }
            )
        }
    }

    fun handleDeepLink(deepLink: Uri?) {
        if (!isLoggedIn()) {
            val accessToken = deepLink?.getQueryParameter("token")
            val userId = deepLink?.getQueryParameter("username")
            if (accessToken != null && userId != null) {
                val profile = TemporaryToken(token = accessToken, username = userId)
                clientManager.setProfile(profile)
            }
        }
        deepLink
            ?.getQueryParameter("loginStartTimestamp")
            ?.toLongOrNull()
            ?.let(clientService::setLoginStartTimestamp)
    }

    fun validateSession(callback: ((Boolean) -> Unit)? = null, setupPixelsForPlayer: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            clientService.validateLogin(Session())
                .onExpired {
                    if (setupPixelsForPlayer) {
                        refreshClient()
                    } else {
                        callback?.invoke(false)
                    }
                }
                .handleApiResult(
                    onSuccess = { response ->
                        if (setupPixelsForPlayer && !response.sessionValidationData.isNullOrEmpty()) {
                            clientManager.logout()
                        } else if (!setupPixelsForPlayer) {
                            callback?.invoke(response.sessionValidationData.isNullOrEmpty())
                        }
                    },
                    onError = { statusCode, _ ->
                        if (setupPixelsForPlayer && isConflictError(statusCode)) {
                            refreshClient()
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

    fun clientState(): LiveData<ClientEntity?> = clientManager.getClientData()

    fun isMarketAvailable(): Boolean = marketConfig.isMarketAvailable()

    fun isLoggedIn() = dataPersistence.isLoggedIn()

    fun getConfigString() = configurationRepository.getConfigString()

    fun getSelectedTab() = selectedTab

    fun setSelectedTab(tab: Int) {
        selectedTab = tab
    }

    fun isOnboardingDone() = dataPersistence.isOnboardingDone()

    fun showOnboardingIfNeeded() {
        if (configurationRepository.shouldShowOnboarding()) {
            OnboardingDialog()
        }
    }

    fun getEventChannel() = gameEventsChannel

    private fun isConflictError(integer: Int?) = integer == 409 && dataPersistence.isConflictCheckEnabled()

    fun getGameCodes(): List<String> = configurationRepository.getGameCodes()

    fun hasConfigFlag(): Boolean = configurationRepository.hasConfigFlag()

    fun launchClientRequest(callback: SessionManager.Callback? = null) = viewModelScope.launch(Dispatchers.IO) {
        clientManager.refreshClientStatus(callback = callback)
    }

    private fun resetClientState() = clientManager.onStart()

    // Shows the logged-time dialog once an hour has passed since the stored login start.
    fun checkLoginTime() {
        configurationRepository.runWhenLoaded {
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

    private fun refreshClient() {
        viewModelScope.launch(Dispatchers.IO) {
            clientManager.logout()
        }
    }

    fun openGame(gameCode: String) {
        viewModelScope.launch(Dispatchers.IO) {
            gamesRepository.getGameByCode(gameCode)?.let { mainGame ->
                gameEventsChannel.emit(mainGame)
            }
        }
    }
}
