/*
 * Declares the session contract that SyncManager implements: login and logout, the client as
 * LiveData, the auto-logout timer, and the callbacks through which a login reports each outcome.
 * The codes passed to SessionCallback.onCode choose the next step a login needs.
 */
package session

import androidx.lifecycle.LiveData

import state.Session

import app.api.BonusItem
import app.data.translation.ClientEntity
import fortuna.vegas.android.data.model.TemporaryToken
import fortuna.vegas.android.data.model.retrofit.response.error.ErrorResponse

import dg.Credentials

import java.util.ArrayList

interface SessionManager {

    /**
     * Published through getTimerState so observers can mirror the auto-logout timer.
     */
    enum class TimerAction {
        START_TIMER,
        STOP_TIMER;
    }

    /**
     * SyncManager stores the token and username, then logs in asynchronously with the token as
     * password and no callback.
     */
    fun loginWithTemporaryToken(temporaryToken: TemporaryToken)

    fun setBalance(balance: Double)

    /**
     * True records the session token and login start and starts the idle timer; false clears both
     * and stops it.
     */
    fun setLoggedIn(loggedIn: Boolean)

    fun logoutNow()

    fun onStart()

    /**
     * The logged-in client (from the client overview), null when logged out.
     */
    fun getLoginState(): LiveData<ClientEntity?>

    /**
     * Asks the backend whether the session is still valid; an expired one is logged out.
     */
    suspend fun getLoginStatus(): Boolean

    /**
     * The auto-logout timer: started on login and on each keep-alive, stopped on logout.
     */
    fun getTimerState(): LiveData<TimerAction>

    fun isLoggedIn(): Boolean

    /**
     * When the login started, in seconds since the epoch; null when logged out.
     */
    fun getLoginStartTimestamp(): Long?

    fun getCredentials(): Credentials?

    fun getToken(): String?

    fun resetSession()

    /**
     * The outcome arrives only through sessionCallback; with a null callback it shows only in
     * getLoginState.
     */
    suspend fun login(credentials: Credentials, fingerprintEnabled: Boolean, sessionCallback: SessionCallback? = null)

    suspend fun refresh()

    suspend fun keepAlive(timerCallback: TimerCallback? = null)

    suspend fun doAfterLogin(sessionCallback: SessionCallback? = null)

    /**
     * With userAction false the session ended without the player asking, and the timer callback's
     * onFinished is called.
     */
    suspend fun doAfterLogout(userAction: Boolean = false)

    suspend fun refreshClientStatus(sessionCallback: SessionCallback? = null, timerCallback: TimerCallback? = null)

    suspend fun logout(userAction: Boolean = false)

    suspend fun handleError(session: Session, sessionCallback: SessionCallback?)

    suspend fun clearClient(userAction: Boolean = false)

    interface SessionCallback {

        // Called when the backend could not be reached.
        fun onCancel()

        /**
         * The login needs a further step, told by its HTTP status (two-factor, password change,
         * mobile verification).
         */
        fun onCode(code: Int)

        // Sent last, after a successful login and after a successful client refresh.
        fun onComplete()

        fun onItems(items: ArrayList<BonusItem>)

        fun onLoggedIn(credentials: Credentials, fingerprintEnabled: Boolean)

        fun onLoginFailed(errorResponse: ErrorResponse? = null)

        fun onMessage(message: String)

        /** The player must accept the terms at [url] before the login goes on. */
        fun onTermsRequired(url: String) {}
    }

    companion object {
        /** [SessionCallback.onCode]: the SMS code of the two-factor check is needed. */
        const val CODE_TWO_FACTOR = 1
        /** As [CODE_TWO_FACTOR], with the choice to trust this device. */
        const val CODE_TWO_FACTOR_TRUSTED_DEVICE = 2
        /**
         * Sent after the session is already marked logged in, before onLoggedIn.
         */
        const val CODE_PASSWORD_CHANGE = 3
        /**
         * Sent instead of finishing the login while the client's phone is unverified; the session
         * stays logged out.
         */
        const val CODE_MOBILE_VERIFICATION = 4
    }

    interface TimerCallback {

        fun onTick() {}

        /** The session expired on the server. */
        fun onFinished() {}

        /** The auto-logout timer ran out; the player is being logged out. */
        suspend fun run()
    }
}
