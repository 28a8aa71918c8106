/*
 * Implements SessionManager on top of ClientService. A login answer goes through onLoginAnswer,
 * which checks terms, then two-factor, then a refused login; a success loads the client overview,
 * marks the session logged in and starts the idle timer. The logged-in flag lives in
 * DataPersistence, while the client, credentials, timer job and last keep-alive time live only in
 * this object. LiveData values reach the main thread through publish, and network work runs in
 * this object's own IO scope. A 401 from the server ends the session through expire.
 */
package session

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ClientService
import app.api.LoginResponse
import app.data.translation.ClientEntity
import app.startup2.StartupSource
import com.google.gson.Gson
import cookies.SessionCookieJar
import dg.Credentials
import eg.Session as SessionBody
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.data.local.sharedpreferences.LogPreferences
import fortuna.vegas.android.data.model.TemporaryToken
import fortuna.vegas.android.data.model.retrofit.response.error.ErrorResponse
import kk.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import state.Session

/**
 * The player's session: login and logout against the backend (the session itself rides in the
 * cookie store), the logged-in client from the client overview, the keep-alive, and the
 * auto-logout timer that ends an idle session.
 */
class SyncManager(
    private val api: ClientService,
    private val repository: StartupSource,
    private val preferences: DataPersistence,
    private val cookieJar: SessionCookieJar,
    private val logPreferences: LogPreferences,
) : SessionManager {

    /**
     * SupervisorJob keeps one failed launch, such as the timer loop, from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mainHandler = Handler(Looper.getMainLooper())
    private val client = MutableLiveData<ClientEntity?>(null)
    private val timerState = MutableLiveData(SessionManager.TimerAction.STOP_TIMER)
    private var timerJob: Job? = null
    private var timerCallback: SessionManager.TimerCallback? = null
    private var credentials: Credentials? = null
    /**
     * Epoch millis of the last keep-alive; at 0 the first send always passes the interval check.
     */
    private var lastKeepAlive = 0L

    /** How long a session may stay idle before the auto-logout. */
    var autoLogoutMillis = AUTO_LOGOUT_MILLIS

    /** The least time between two keep-alive calls. */
    var keepAliveIntervalMillis = KEEP_ALIVE_INTERVAL_MILLIS

    override fun loginWithTemporaryToken(temporaryToken: TemporaryToken) {
        // Token and username are stored before the login starts, so they remain even if it fails.
        preferences.tempToken = temporaryToken.token
        preferences.setUsername(temporaryToken.username)
        scope.launch { login(Credentials(temporaryToken.username, temporaryToken.token), false) }
    }

    override fun setBalance(balance: Double) {
        // Without a loaded client the balance is dropped; otherwise the same object is changed and
        // published again so observers see it.
        val current = client.value ?: return
        current.setBalance(balance)
        client.publish(current)
    }

    override fun setLoggedIn(loggedIn: Boolean) {
        if (loggedIn) {
            // The stored token is the API base URL's cookies joined with "; "; with no cookies it
            // falls back to the remember-me token, then to the username.
            preferences.sessionToken = cookieJar.cookiesFor(preferences.apiBaseUrl).joinToString("; ")
                .ifEmpty { preferences.rememberMeToken ?: preferences.getUsername() }
            // The start time in seconds is recorded once per session, so a repeated
            // setLoggedIn(true) keeps the first value.
            if (preferences.getLoginStartTimestamp() == NO_TIMESTAMP) {
                preferences.setLoginStartTimestamp(System.currentTimeMillis() / 1000)
            }
            startTimer()
        } else {
            preferences.sessionToken = null
            preferences.setLoginStartTimestamp(NO_TIMESTAMP)
            stopTimer()
        }
    }

    override fun logoutNow() {
        scope.launch { logout(false) }
    }

    override fun onStart() {
        if (isLoggedIn()) {
            // After a restart with a persisted login, the client saved by loadClient is read off
            // the main thread and the idle timer starts again from now.
            scope.launch { repository.getClient()?.let { client.publish(it) } }
            startTimer()
        } else {
            client.publish(null)
        }
    }

    override fun getLoginState(): LiveData<ClientEntity?> = client

    override suspend fun getLoginStatus(): Boolean {
        if (!isLoggedIn()) return false
        // Success counts as valid only when sessionValidationData is null or empty. A 401 expires
        // the session and returns false, while other errors and a missing connection count as
        // still valid.
        return when (val result = api.validateLogin(SessionBody())) {
            is ApiResult.Success -> result.data.sessionValidationData.isNullOrEmpty()
            is ApiResult.Error -> {
                if (result.code == 401) expire()
                result.code != 401
            }
            is ApiResult.NoConnection -> true
        }
    }

    override fun getTimerState(): LiveData<SessionManager.TimerAction> = timerState

    override fun isLoggedIn(): Boolean = preferences.isLoggedIn()

    override fun getLoginStartTimestamp(): Long? =
        preferences.getLoginStartTimestamp().takeIf { isLoggedIn() && it != NO_TIMESTAMP }

    /**
     * With no login in this process, falls back to the stored username with an empty password; an
     * empty username gives null.
     */
    override fun getCredentials(): Credentials? = credentials
        ?: preferences.getUsername().takeIf { it.isNotEmpty() }?.let { Credentials(it, "", preferences.isRememberLogin()) }

    override fun getToken(): String? = preferences.sessionToken

    override fun resetSession() {
        stopTimer()
        credentials = null
        timerCallback = null
    }

    override suspend fun login(credentials: Credentials, fingerprintEnabled: Boolean, sessionCallback: SessionManager.SessionCallback?) {
        when (val result = api.login(credentials)) {
            is ApiResult.Success -> onLoginAnswer(result.data, credentials, fingerprintEnabled, sessionCallback)
            is ApiResult.Error -> handleError(Session.Failed(result.code, parseError(result.code, result.message)), sessionCallback)
            is ApiResult.NoConnection -> handleError(Session.Offline, sessionCallback)
        }
    }

    private suspend fun onLoginAnswer(
        response: LoginResponse,
        credentials: Credentials,
        fingerprintEnabled: Boolean,
        callback: SessionManager.SessionCallback?,
    ) {
        // Credentials and username are stored before branching, so they are kept even when the
        // login stops at terms or two-factor.
        this.credentials = credentials
        preferences.setUsername(credentials.username)
        preferences.setRememberLogin(credentials.rememberMe)
        val terms = response.tcUrl
        val twoFactor = response.twoFactorRequired
        when {
            !terms.isNullOrEmpty() -> callback?.onTermsRequired(terms)
            twoFactor != null -> callback?.onCode(
                if (twoFactor.showTrustDeviceOption) SessionManager.CODE_TWO_FACTOR_TRUSTED_DEVICE
                else SessionManager.CODE_TWO_FACTOR
            )
            !response.logged -> callback?.onLoginFailed(null)
            else -> {
                preferences.setNotificationToken(response.notificationToken)
                preferences.rememberMeToken = response.rememberMeToken
                // The password is kept only when fingerprint login is being enabled now or already
                // is; otherwise it is cleared.
                preferences.savedPassword = credentials.password.takeIf { fingerprintEnabled || preferences.isFingerprintEnabled() }
                // A failed overview load has already been reported through handleError, so the
                // login stops without marking the session.
                val loaded = loadClient(callback) ?: return
                // Only the exact string "false" blocks the login; any other value, null included,
                // passes.
                if (loaded.mobilePhoneVerified == "false") {
                    callback?.onCode(SessionManager.CODE_MOBILE_VERIFICATION)
                    return
                }
                // Resetting first makes setLoggedIn record this login's start instead of an
                // earlier one.
                preferences.setLoginStartTimestamp(NO_TIMESTAMP)
                setLoggedIn(true)
                // A required password change is reported, but the login still completes, so the
                // callback gets onCode and then onLoggedIn.
                if (response.passwordChangeRequired) callback?.onCode(SessionManager.CODE_PASSWORD_CHANGE)
                response.playerMessage?.takeIf { it.isNotEmpty() }?.let { callback?.onMessage(it) }
                callback?.onLoggedIn(credentials, fingerprintEnabled)
                doAfterLogin(callback)
            }
        }
    }

    /** Reads the client overview into [getLoginState]; null (and the callback told) when it failed. */
    private suspend fun loadClient(callback: SessionManager.SessionCallback?): ClientEntity? =
        when (val result = api.getClientOverview()) {
            is ApiResult.Success -> {
                // Saved before publishing so that onStart after a restart can show this client.
                repository.saveClient(result.data)
                client.publish(result.data)
                result.data
            }
            is ApiResult.Error -> {
                handleError(Session.Failed(result.code, parseError(result.code, result.message)), callback)
                null
            }
            is ApiResult.NoConnection -> {
                handleError(Session.Offline, callback)
                null
            }
        }

    override suspend fun refresh() = refreshClientStatus()

    override suspend fun keepAlive(timerCallback: SessionManager.TimerCallback?) {
        // A new timer callback replaces the old one; null keeps the existing one.
        if (timerCallback != null) this.timerCallback = timerCallback
        if (!isLoggedIn()) return
        startTimer()
        sendActivity()
    }

    /** The session's keep-alive (`client/activity`), at most once per [keepAliveIntervalMillis]. */
    private suspend fun sendActivity() {
        val now = System.currentTimeMillis()
        // A call within keepAliveIntervalMillis of the last send does nothing, e.g. with 60000 ms
        // a call 30 s later sends nothing.
        if (now - lastKeepAlive < keepAliveIntervalMillis) return
        lastKeepAlive = now
        // Idle time runs from the last stored interaction, is 0 when none is recorded, and is
        // clamped into Int range before sending, e.g. 90000 ms idle sends 90000.
        val idle = preferences.getLastInteraction().takeIf { it > 0 }?.let { now - it } ?: 0L
        val result = api.sendActivity(idle.coerceIn(0, Int.MAX_VALUE.toLong()).toInt())
        if (result is ApiResult.Error && result.code == 401) expire()
    }

    override suspend fun doAfterLogin(sessionCallback: SessionManager.SessionCallback?) {
        val result = api.getWaitingMessages()
        if (result is ApiResult.Success && result.data.isNotEmpty()) {
            sessionCallback?.onItems(ArrayList(result.data))
        }
        sessionCallback?.onComplete()
    }

    override suspend fun doAfterLogout(userAction: Boolean) {
        client.publish(null)
        stopTimer()
        // onFinished fires only for a logout the player did not start, such as the timer running
        // out or the server expiring the session.
        if (!userAction) timerCallback?.onFinished()
    }

    override suspend fun refreshClientStatus(sessionCallback: SessionManager.SessionCallback?, timerCallback: SessionManager.TimerCallback?) {
        if (timerCallback != null) this.timerCallback = timerCallback
        if (!isLoggedIn()) {
            client.publish(null)
            return
        }
        if (loadClient(sessionCallback) != null) sessionCallback?.onComplete()
    }

    override suspend fun logout(userAction: Boolean) {
        // Prefers the in-memory credentials, then the stored username. The logout call is skipped
        // when there is neither a persisted login nor an in-memory one, but local state is cleared
        // either way.
        val loggedOut = getCredentials() ?: Credentials(preferences.getUsername())
        if (isLoggedIn() || credentials != null) api.logout(loggedOut)
        clearClient(userAction)
        doAfterLogout(userAction)
    }

    override suspend fun handleError(session: Session, sessionCallback: SessionManager.SessionCallback?) {
        // Offline only cancels; a 401 while logged in also expires the session before the failure
        // is reported.
        when (session) {
            is Session.Offline -> sessionCallback?.onCancel()
            is Session.Failed -> {
                if (session.code == 401 && isLoggedIn()) expire()
                sessionCallback?.onLoginFailed(session.error)
            }
        }
    }

    override suspend fun clearClient(userAction: Boolean) {
        cookieJar.clear()
        credentials = null
        setLoggedIn(false)
        preferences.tempToken = null
        // A player's own logout keeps the saved password only when fingerprint login is enabled;
        // other logouts keep it.
        if (userAction) preferences.savedPassword = preferences.savedPassword.takeIf { preferences.isFingerprintEnabled() }
    }

    /** The server ended the session: it is cleared here and the player told (AutoLogoutDialog). */
    private suspend fun expire() {
        // Clears the session locally without calling the logout endpoint, tells the timer callback
        // through doAfterLogout, then records the expiry.
        clearClient(false)
        doAfterLogout(false)
        logPreferences.expireSession()
    }

    /**
     * Counts [autoLogoutMillis] from the player's last touch (or from now, when later): each time it
     * runs out after a newer touch it runs on from that touch, and the keep-alive goes out while the
     * player is active. A player idle for the whole time is logged out.
     */
    private fun startTimer() {
        timerJob?.cancel()
        timerState.publish(SessionManager.TimerAction.START_TIMER)
        val started = System.currentTimeMillis()
        timerJob = scope.launch {
            while (true) {
                // The deadline is the later of the timer start and the last interaction, plus
                // autoLogoutMillis, e.g. started at 0, touched at 10 min, with a 30 min period: 40
                // min minus now is left.
                val left = maxOf(started, preferences.getLastInteraction()) + autoLogoutMillis - System.currentTimeMillis()
                if (left <= 0) break
                // Wakes at least once per keepAliveIntervalMillis, so activity reaches the server
                // while the timer runs.
                delay(minOf(left, keepAliveIntervalMillis))
                // Only an interaction newer than the last keep-alive triggers a send, and
                // sendActivity still applies its own rate limit.
                if (preferences.getLastInteraction() > lastKeepAlive) sendActivity()
            }
            // Reached only when the deadline passed with no newer interaction; run finishes before
            // the logout starts.
            timerCallback?.run()
            logout(false)
            logPreferences.expireSession()
        }
    }

    private fun stopTimer() {
        timerJob?.cancel()
        timerJob = null
        timerState.publish(SessionManager.TimerAction.STOP_TIMER)
    }

    /** Sets the value on the main thread, at once when already there. */
    private fun <T> MutableLiveData<T>.publish(value: T) {
        // On the main thread the value is set at once so the next read sees it; from other threads
        // it is posted and applies later.
        if (Looper.myLooper() == Looper.getMainLooper()) this.value = value else mainHandler.post { this.value = value }
    }

    /**
     * Reads the error body as JSON; a zero status becomes the HTTP code and null messages become
     * empty. A null or unparseable body gives a response with the code and the raw body as its
     * message.
     */
    private fun parseError(code: Int?, body: String?): ErrorResponse =
        runCatching { Gson().fromJson(body, ErrorResponse::class.java) }.getOrNull()
            ?.let { it.copy(status = if (it.status == 0) code ?: 0 else it.status, errorMessages = it.errorMessages.orEmpty()) }
            ?: ErrorResponse(status = code ?: 0, errorMessages = body.orEmpty())

    private companion object {
        // Marks in preferences that no login start is recorded.
        const val NO_TIMESTAMP = -1L
        const val AUTO_LOGOUT_MILLIS = 30 * 60 * 1000L
        const val KEEP_ALIVE_INTERVAL_MILLIS = 60 * 1000L
    }
}
