/*
 * Runs the activity's login through SessionManager and turns the session callbacks it receives
 * into LiveData events and a queue of navigation steps. Each login entry point builds Credentials
 * and calls start, which clears the queue, posts Loading and runs the login through session.
 * Callbacks such as onCode and onTermsRequired add steps and post Navigation; screens read the
 * queue and drop finished steps. Each state is wrapped in Event so it is handled once, and session
 * work runs on the IO dispatcher, one block at a time under a mutex.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ClientService
import app.api.BonusItem
import app.translations.TranslationRepository
import common.LoginState
import common.NavigationEvent
import common.TwoFactorResult
import dg.Credentials
import eg.SessionRequests
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.data.model.retrofit.response.error.ErrorResponse
import game.BonusState
import kk.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import session.SessionManager
import util.Event

/**
 * The login flow of the activity (login, biometric login, terms, two-factor, password change,
 * mobile verification), shared by its screens. The steps a login needs wait in a queue that the
 * login screen opens one by one. Session calls run one after another, in the order asked.
 */
class LoginViewModel(
    private val persistence: DataPersistence,
    private val sessionManager: SessionManager,
    private val clientService: ClientService,
) : ViewModel(), SessionManager.SessionCallback {

    private val loginState = MutableLiveData<Event<LoginState>>()
    private val resultEvent = MutableLiveData<Event<TwoFactorResult>>()
    private val bonusState = MutableLiveData<Event<BonusState>>()
    /**
     * Every read and write synchronizes on the list itself, so readers always get a consistent
     * snapshot.
     */
    private val navigationEvents = mutableListOf<NavigationEvent>()
    /**
     * Held around each session block, so a later call waits until the one before finishes; Mutex
     * lets waiters in by arrival order.
     */
    private val sessionCalls = Mutex()
    /**
     * True while queued steps wait to be opened.
     */
    private var pendingNavigation = false
    private var keepLoggedIn = true
    private var fromBiometricPrompt = false
    /**
     * Set when an SMS code is answered with 200; onLoggedIn and onLoginFailed then also post a
     * TwoFactorResult and clear it.
     */
    private var twoFactorVerified = false
    private var passwordChangeRequested = false

    fun getLoginState(): LiveData<Event<LoginState>> = loginState

    fun getResultEvent(): LiveData<Event<TwoFactorResult>> = resultEvent

    /** Bonus offers waiting for the player after a login (BonusObserver opens them). */
    fun getBonusState(): LiveData<Event<BonusState>> = bonusState

    /**
     * Returns a copy taken under the lock, so callers can iterate while callbacks add steps.
     */
    fun getNavigationEvents(): List<NavigationEvent> = synchronized(navigationEvents) { navigationEvents.toList() }

    fun getPendingSteps(): List<NavigationEvent> = getNavigationEvents()

    fun hasPendingNavigation(): Boolean = pendingNavigation

    fun setPendingNavigation(pending: Boolean) {
        pendingNavigation = pending
    }

    /**
     * start calls this before every login, so steps from an earlier attempt never carry over.
     */
    fun resetNavigation() {
        synchronized(navigationEvents) { navigationEvents.clear() }
        pendingNavigation = false
    }

    fun setKeepLoggedIn(keep: Boolean) {
        keepLoggedIn = keep
    }

    fun getSavedUsername(): String = persistence.getUsername()

    /**
     * A stored null password reads as empty.
     */
    fun getSavedPassword(): String = persistence.savedPassword.orEmpty()

    /** Whether the password change was asked by the login, where a 409 answer counts as done. */
    fun isPasswordChangeRequested(): Boolean = passwordChangeRequested

    fun setLoggedIn(loggedIn: Boolean) = sessionManager.setLoggedIn(loggedIn)

    /** Starts the biometric prompt when fingerprint login is on and a login is stored. */
    fun requestFingerprintLogin() {
        // All three are required: fingerprint on, plus a non-empty stored username and password;
        // otherwise nothing is posted.
        if (persistence.isFingerprintEnabled() && getSavedUsername().isNotEmpty() && getSavedPassword().isNotEmpty()) {
            post(LoginState.FingerprintLogin)
        }
    }

    fun login(fingerPrintEnabled: Boolean, username: String, password: String, keepLogged: Boolean) {
        // Also stored for later logins that read keepLoggedIn, such as the overloads below.
        keepLoggedIn = keepLogged
        start(Credentials(username.trim(), password, keepLogged), fingerPrintEnabled)
    }

    fun login(credentials: Credentials, fingerprintEnabled: Boolean) {
        // An empty password falls back to the stored one; if none is stored, the password stays
        // empty.
        start(credentials.copy(password = credentials.password.ifEmpty { getSavedPassword() }), fingerprintEnabled)
    }

    fun login(userName: String, password: String, autoLogin: Boolean, resetAttempt: Boolean = false) {
        // resetAttempt clears the two-factor flag, so this login's result posts no
        // TwoFactorResult.
        if (resetAttempt) twoFactorVerified = false
        // Unlike the overloads around it, this one does not trim the username; the keep-logged
        // choice comes from the last value set.
        start(Credentials(userName, password, keepLoggedIn), autoLogin)
    }

    fun loginWithCredentials(username: String, password: String, fingerprintEnabled: Boolean) {
        start(Credentials(username.trim(), password, keepLoggedIn), fingerprintEnabled)
    }

    /** The login of the biometric prompt, with the stored username and password. */
    fun loginWithStoredCredentials(
        fingerprintEnabled: Boolean,
        username: String,
        password: String,
        keepLogged: Boolean,
        fromBiometricPrompt: Boolean,
    ) {
        keepLoggedIn = keepLogged
        this.fromBiometricPrompt = fromBiometricPrompt
        start(Credentials(username, password, keepLogged), fingerprintEnabled)
    }

    /**
     * Goes through the same mutex, so it waits for a running login to finish.
     */
    fun logout() = session { sessionManager.logout(true) }

    /** The mobile verification is done: its step leaves the queue. */
    fun dropMobileVerificationStep() = dropStep { it is NavigationEvent.NavigateMobileVerification }

    /** The two-factor check is done: its step leaves the queue. */
    fun dropTwoFactorStep() = dropStep { it is NavigationEvent.NavigateMain }

    fun startMobileVerification() = session { clientService.execute(SessionRequests.startMobilePhoneVerification()) }

    fun submitSmsCode(smsCode: String, trustedDevice: Boolean, cacheKey: String) = session {
        // Maps the result to a code: 200 on success, the error's code (or 0 when it has none) on
        // error, and 0 with no connection.
        val code = when (val result = clientService.submitSmsCode(smsCode, trustedDevice, cacheKey)) {
            is ApiResult.Success -> 200
            is ApiResult.Error -> result.code ?: 0
            is ApiResult.NoConnection -> 0
        }
        // Only a 200 arms twoFactorVerified for the login result that follows.
        twoFactorVerified = code == 200
        postResult(TwoFactorResult.Failed(code))
    }

    fun resendSms(credentials: Credentials, fingerprintEnabled: Boolean) = session {
        clientService.resendSms(credentials)
    }

    private fun start(credentials: Credentials, fingerprintEnabled: Boolean) {
        resetNavigation()
        passwordChangeRequested = false
        // Posted before the session block, so the screen shows progress even while an earlier
        // session call still holds the mutex.
        post(LoginState.Loading)
        session { sessionManager.login(credentials, fingerprintEnabled, this) }
    }

    private fun session(block: suspend () -> Unit) {
        // Main.immediate starts at once when already on the main thread, so calls reach the mutex
        // in the order made; the block then runs on IO while holding it.
        viewModelScope.launch(Dispatchers.Main.immediate) {
            sessionCalls.withLock { withContext(Dispatchers.IO) { block() } }
        }
    }

    private fun dropStep(step: (NavigationEvent) -> Boolean) {
        synchronized(navigationEvents) {
            // Removes every matching step, not only the first, and recomputes pendingNavigation
            // from what is left. Example: a queue of NavigateMain and ShowTerms keeps ShowTerms
            // and stays pending.
            navigationEvents.removeAll(step)
            pendingNavigation = navigationEvents.isNotEmpty()
        }
    }

    private fun queue(event: NavigationEvent) {
        synchronized(navigationEvents) { navigationEvents.add(event) }
    }

    private fun post(state: LoginState) {
        // A new Event per post, so an observer that attaches again later gets null from
        // getContentIfNotHandled and does not repeat the state.
        viewModelScope.launch(Dispatchers.Main.immediate) { loginState.value = Event(state) }
    }

    private fun postResult(result: TwoFactorResult) {
        viewModelScope.launch(Dispatchers.Main.immediate) { resultEvent.value = Event(result) }
    }

    override fun onCancel() {
        // A cancelled session call shows as a network error.
        post(LoginState.NetworkError)
        if (twoFactorVerified) postResult(TwoFactorResult.Failed(0))
    }

    override fun onCode(code: Int) {
        // Two-factor codes queue the main step, flagged when the device is trusted; password
        // change queues the username step and marks the request; mobile verification queues its
        // step; other codes queue nothing.
        when (code) {
            SessionManager.CODE_TWO_FACTOR -> queue(NavigationEvent.NavigateMain(false))
            SessionManager.CODE_TWO_FACTOR_TRUSTED_DEVICE -> queue(NavigationEvent.NavigateMain(true))
            SessionManager.CODE_PASSWORD_CHANGE -> {
                passwordChangeRequested = true
                queue(NavigationEvent.NavigateWithUsername)
            }
            SessionManager.CODE_MOBILE_VERIFICATION -> queue(NavigationEvent.NavigateMobileVerification(true))
        }
        // Password change posts no Navigation and leaves the pending flag as it was; every other
        // code, unknown ones included, posts Navigation.
        if (code != SessionManager.CODE_PASSWORD_CHANGE) {
            pendingNavigation = true
            post(LoginState.Navigation)
        }
    }

    override fun onTermsRequired(url: String) {
        // Terms carry their URL and a translated title, and always post Navigation.
        queue(NavigationEvent.ShowTerms(url, TranslationRepository.translate("login.terms.title")))
        pendingNavigation = true
        post(LoginState.Navigation)
    }

    override fun onComplete() {}

    override fun onItems(items: ArrayList<BonusItem>) {
        // Set on the main thread because LiveData.value may only be assigned there; the list
        // arrives as a one-time Loaded event.
        viewModelScope.launch(Dispatchers.Main.immediate) { bonusState.value = Event(BonusState.Loaded(items)) }
    }

    override fun onLoggedIn(credentials: Credentials, fingerprintEnabled: Boolean) {
        fromBiometricPrompt = false
        // With no queued step, BiometricLogin is posted; otherwise the queued steps are opened.
        // Example: after onCode with a two-factor code the queue holds NavigateMain, so Navigation
        // is posted.
        if (getNavigationEvents().isEmpty()) {
            post(LoginState.BiometricLogin)
        } else {
            pendingNavigation = true
            post(LoginState.Navigation)
        }
        if (twoFactorVerified) {
            twoFactorVerified = false
            postResult(TwoFactorResult.Completed)
        }
    }

    override fun onLoginFailed(errorResponse: ErrorResponse?) {
        // A failed biometric login clears the stored password, so requestFingerprintLogin no
        // longer starts the prompt.
        if (fromBiometricPrompt) persistence.savedPassword = null
        fromBiometricPrompt = false
        // The server's error is shown when it has messages; otherwise a translated generic error
        // keeps the status, or 0 when there is no response.
        post(LoginState.ServerError(errorResponse?.takeIf { it.errorMessages.isNotEmpty() }
            ?: ErrorResponse(status = errorResponse?.status ?: 0, errorMessages = TranslationRepository.translate("login.error"))))
        if (twoFactorVerified) {
            twoFactorVerified = false
            postResult(TwoFactorResult.Failed(errorResponse?.status ?: 0))
        }
    }

    override fun onMessage(message: String) = post(LoginState.InfoMessage(message))
}
