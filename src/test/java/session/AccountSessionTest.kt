/*
 * Checks the biometric login path end to end. It does a normal login, logs out, then runs a
 * fingerprint login fed with the saved username and password. Setup attaches the backend, loads
 * the configuration and logs out, so every test starts logged out. The finally block clears the
 * fingerprint flag and the saved password so that later tests do not start with them set.
 */
package session

import app.config.ConfigurationRepository
import common.LoginState
import fortuna.vegas.android.Backend
import fortuna.vegas.android.awaitMain
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import viewmodel.LoginViewModel

/**
 * The biometric login through the app's login view model and session manager, against the backend
 * stand-in's players (the other login paths go through the screens in AccountScreensTest).
 */
@RunWith(RobolectricTestRunner::class)
class AccountSessionTest {

    private val session get() = get<SessionManager>()

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Before
    fun loggedOutWithConfiguration() = runBlocking {
        Backend.attach()
        get<ConfigurationRepository>().loadAppConfig { throw AssertionError("configuration: $it") }
        session.logout(true)
    }

    private fun LoginViewModel.awaitState(match: (LoginState) -> Boolean): LoginState =
        awaitMain(5000) { getLoginState().value?.content?.takeIf(match) }

    /**
     * Loading and Idle are in-progress states. Any other state counts as the login's outcome,
     * whether success or error.
     */
    private fun finished(state: LoginState) = state !is LoginState.Loading && state !is LoginState.Idle

    @Test
    fun biometricLoginUsesTheStoredCredentials() {
        val persistence = get<DataPersistence>()
        persistence.setFingerprintEnabled(true)
        try {
            val login = get<LoginViewModel>()
            login.login(true, "ana", "Lozinka123", true)
            login.awaitState(::finished)
            runBlocking { session.logout(true) }
            // The saved password must survive the logout, because the fingerprint login below
            // reads it.
            assertEquals("Lozinka123", login.getSavedPassword())

            login.requestFingerprintLogin()
            assertEquals(LoginState.FingerprintLogin, login.awaitState { it == LoginState.FingerprintLogin })
            login.loginWithStoredCredentials(true, login.getSavedUsername(), login.getSavedPassword(), true, true)
            // A successful stored-credential login must end in BiometricLogin, not in a plain
            // logged-in state.
            assertEquals(LoginState.BiometricLogin, login.awaitState(::finished))
            assertTrue(session.isLoggedIn())
        } finally {
            persistence.setFingerprintEnabled(false)
            persistence.savedPassword = null
        }
    }
}
