package session

import accountmenu.FourDependencyViewModel
import accountmenu.NavigationItem
import android.os.Looper
import api.ClientService
import app.config.ConfigurationRepository
import common.LoginState
import common.NavigationEvent
import common.TwoFactorResult
import eg.SessionRequests
import fortuna.vegas.android.Backend
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.data.local.sharedpreferences.LogPreferences
import fortuna.vegas.android.presentation.contact.ContactState
import fortuna.vegas.android.presentation.contact.ContactViewModel
import game.BonusState
import kk.ApiResult
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import passwordchange.PasswordChangeResult
import passwordchange.PasswordChangeViewModel
import stub.backend.BackendStandIn
import viewmodel.LoginViewModel

/**
 * Login, session keeping and the account's calls through the app's view models and session
 * manager, against the backend stand-in's players.
 */
@RunWith(RobolectricTestRunner::class)
class AccountSessionTest {

    private lateinit var backend: BackendStandIn
    private val session get() = get<SessionManager>()

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Before
    fun loggedOutWithConfiguration() = runBlocking {
        backend = Backend.attach()
        get<ConfigurationRepository>().loadAppConfig { throw AssertionError("configuration: $it") }
        session.logout(true)
        (session as SyncManager).autoLogoutMillis = 30 * 60 * 1000L
    }

    /** Runs the main looper until [value] gives a result. */
    private fun <T : Any> await(timeoutMs: Long = 5000, value: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("Timed out")
    }

    private fun LoginViewModel.awaitState(match: (LoginState) -> Boolean): LoginState =
        await { getLoginState().value?.content?.takeIf(match) }

    private fun LoginViewModel.awaitResult(): TwoFactorResult {
        val before = getResultEvent().value
        return await { getResultEvent().value?.takeIf { it !== before }?.content }
    }

    private fun finished(state: LoginState) = state !is LoginState.Loading && state !is LoginState.Idle

    @Test
    fun passwordLoginKeepsTheSessionForLaterCalls() {
        val login = get<LoginViewModel>()
        login.login(false, "ana", "Lozinka123", true)

        assertEquals(LoginState.BiometricLogin, login.awaitState(::finished))
        assertTrue(session.isLoggedIn())
        val client = await { session.getLoginState().value }
        assertEquals("ana", client.username)
        assertEquals(125.5, client.getBalance(), 0.001)
        assertTrue(backend.requestsTo("clientOverview").last().getHeader("Cookie").orEmpty().contains("VSESSION="))
        assertEquals("ana", get<DataPersistence>().getUsername())
    }

    @Test
    fun biometricLoginUsesTheStoredCredentials() {
        val persistence = get<DataPersistence>()
        persistence.setFingerprintEnabled(true)
        try {
            val login = get<LoginViewModel>()
            login.login(true, "ana", "Lozinka123", true)
            login.awaitState(::finished)
            runBlocking { session.logout(true) }
            assertEquals("Lozinka123", login.getSavedPassword())

            login.openBiometricSettings()
            assertEquals(LoginState.FingerprintLogin, login.awaitState { it == LoginState.FingerprintLogin })
            login.loginWithStoredCredentials(true, login.getSavedUsername(), login.getSavedPassword(), true, true)
            assertEquals(LoginState.BiometricLogin, login.awaitState(::finished))
            assertTrue(session.isLoggedIn())
        } finally {
            persistence.setFingerprintEnabled(false)
            persistence.savedPassword = null
        }
    }

    @Test
    fun wrongPasswordIsRefused() {
        val login = get<LoginViewModel>()
        login.login(false, "ana", "kriva", true)

        val state = login.awaitState(::finished) as LoginState.ServerError
        assertEquals(401, state.error?.status)
        assertTrue(state.error?.errorMessages.orEmpty().isNotEmpty())
        assertFalse(session.isLoggedIn())
    }

    @Test
    fun blockedPlayerGetsTheRedirect() {
        val login = get<LoginViewModel>()
        login.login(false, "zoran", "Lozinka123", true)

        val state = login.awaitState(::finished) as LoginState.ServerError
        assertTrue(state.error!!.isShowRedirect)
        assertTrue(state.error!!.redirectUrl!!.endsWith("web/support"))
    }

    @Test
    fun serverErrorAndNoConnectionAreTold() {
        val login = get<LoginViewModel>()
        backend.failNext("pas/login", 500)
        login.login(false, "ana", "Lozinka123", true)
        assertEquals(500, (login.awaitState(::finished) as LoginState.ServerError).error?.status)

        backend.failNext("pas/login", 0)
        login.login(false, "ana", "Lozinka123", true)
        assertEquals(LoginState.NetworkError, login.awaitState(::finished))
        assertFalse(session.isLoggedIn())
    }

    @Test
    fun twoFactorCodeCompletesTheLogin() {
        val login = get<LoginViewModel>()
        login.login(false, "ivo", "Lozinka123", true)

        assertEquals(LoginState.Navigation, login.awaitState(::finished))
        assertEquals(NavigationEvent.NavigateMain(true), login.getNavigationEvents().single())
        assertFalse(session.isLoggedIn())

        login.submitSmsCode("000000", false, "a.CA.device")
        assertEquals(TwoFactorResult.Failed(409), login.awaitResult())

        login.submitSmsCode("123456", true, "a.CA.device")
        assertEquals(TwoFactorResult.Failed(200), login.awaitResult())
        login.prepareLogin()
        assertTrue(login.getPendingSteps().isEmpty())
        login.login(dg.Credentials("ivo", "Lozinka123", true), false)

        assertEquals(TwoFactorResult.Completed, login.awaitResult())
        assertTrue(session.isLoggedIn())
        assertEquals("ivo", await { session.getLoginState().value }.username)
    }

    @Test
    fun thirdWrongTwoFactorCodeBlocksTheLogin() {
        val login = get<LoginViewModel>()
        login.login(false, "ivo", "Lozinka123", true)
        login.awaitState(::finished)
        repeat(2) {
            login.submitSmsCode("000000", false, "a.CA.device")
            assertEquals(TwoFactorResult.Failed(409), login.awaitResult())
        }
        login.submitSmsCode("000000", false, "a.CA.device")
        assertEquals(TwoFactorResult.Failed(401), login.awaitResult())
        assertFalse(session.isLoggedIn())
    }

    @Test
    fun passwordChangeChecksTheFormThenChangesAndLogsInAgain() {
        val login = get<LoginViewModel>()
        login.login(false, "marko", "Staralozinka1", true)
        assertEquals(LoginState.Navigation, login.awaitState(::finished))
        assertEquals(NavigationEvent.NavigateWithUsername, login.getNavigationEvents().single())
        assertTrue(login.eventId())

        val form = get<PasswordChangeViewModel>()
        fun check(old: String, new: String, confirm: String): PasswordChangeResult? {
            form.result.value = null
            form.changePassword(old, new, confirm, login.eventId())
            return form.result.value
        }
        assertEquals(PasswordChangeResult.OLD_PASSWORD, check("", "Novalozinka1", "Novalozinka1"))
        assertEquals(PasswordChangeResult.NEW_PASSWORD, check("Staralozinka1", "", ""))
        assertEquals(PasswordChangeResult.NEW_LENGTH, check("Staralozinka1", "kratka", "kratka"))
        assertEquals(PasswordChangeResult.NEW_INVALID, check("Staralozinka1", "nova lozinka", "nova lozinka"))
        assertEquals(PasswordChangeResult.NEW_CONFIRM, check("Staralozinka1", "Novalozinka1", ""))
        assertEquals(PasswordChangeResult.CONFIRM_INVALID, check("Staralozinka1", "Novalozinka1", "Novalozinka2"))

        form.changePassword("Kriva1234", "Novalozinka1", "Novalozinka1", login.eventId())
        assertEquals(PasswordChangeResult.FAILURE, await { form.result.value?.takeIf { it != PasswordChangeResult.CLEAR_ALL } })

        form.changePassword("Staralozinka1", "Novalozinka1", "Novalozinka1", login.eventId())
        assertEquals(PasswordChangeResult.SUCCESS, await { form.result.value?.takeIf { it == PasswordChangeResult.SUCCESS } })

        login.logout()
        login.login("marko", "Novalozinka1", false)
        assertEquals(LoginState.BiometricLogin, login.awaitState { finished(it) && it !is LoginState.Navigation })
        assertTrue(session.isLoggedIn())
    }

    @Test
    fun mobileVerificationThenLoginAgain() = runBlocking {
        val login = get<LoginViewModel>()
        login.login(false, "petra", "Lozinka123", true)
        assertEquals(LoginState.Navigation, login.awaitState(::finished))
        assertEquals(NavigationEvent.NavigateMobileVerification(true), login.getNavigationEvents().single())
        assertFalse(session.isLoggedIn())

        login.startMobileVerification()
        await { backend.requestsTo("startMobilePhoneVerification").firstOrNull() }
        val api = get<ClientService>()
        assertEquals(400, (api.execute(SessionRequests.mobilePhoneVerification("0000")) as ApiResult.Error).code)
        assertTrue(api.execute(SessionRequests.mobilePhoneVerification("4321")) is ApiResult.Success)

        login.prepare()
        login.login(userName = "petra", password = "Lozinka123", autoLogin = false, resetAttempt = true)
        assertEquals(LoginState.BiometricLogin, login.awaitState { finished(it) && it !is LoginState.Navigation })
        assertTrue(session.isLoggedIn())
    }

    @Test
    fun termsAreShownThenTheLoginIsTriedAgain() {
        val login = get<LoginViewModel>()
        login.login(false, "tena", "Lozinka123", true)
        assertEquals(LoginState.Navigation, login.awaitState(::finished))
        val terms = login.getNavigationEvents().single() as NavigationEvent.ShowTerms
        assertTrue(terms.url.endsWith("web/terms"))

        login.loginWithCredentials("tena", "Lozinka123", false)
        assertEquals(LoginState.BiometricLogin, login.awaitState { finished(it) && it !is LoginState.Navigation })
    }

    @Test
    fun playerMessageConsentAndBonusOffer() = runBlocking {
        val login = get<LoginViewModel>()
        val states = mutableListOf<LoginState>()
        login.getLoginState().observeForever { states += it.content }
        login.login(false, "luka", "Lozinka123", true)
        assertEquals("Dobro došli natrag!", await { states.filterIsInstance<LoginState.InfoMessage>().firstOrNull() }.message)
        val bonuses = await { login.getBonusState().value?.content as? BonusState.Loaded }
        assertEquals("BONUS-50", bonuses.bonuses.single().actionShowDialog?.dialogId)
        val client = await { session.getLoginState().value }
        assertEquals("PENDING", client.consentStatus)

        val api = get<ClientService>()
        assertTrue(api.setConsent(true, client.clientID, client.username) is ApiResult.Success)
        assertTrue(api.submitBonus("BONUS-50", true) is ApiResult.Success)
        session.refreshClientStatus()
        val refreshed = await { session.getLoginState().value?.takeIf { it.consentStatus != "PENDING" } }
        assertEquals("ACCEPTED", refreshed.consentStatus)
        assertEquals(75.0, refreshed.getBonus(), 0.001)
    }

    @Test
    fun accountScreenShowsTheClientOpensTheDepositAndLogsOut() {
        val login = get<LoginViewModel>()
        login.login(false, "ana", "Lozinka123", true)
        login.awaitState(::finished)

        val account = get<FourDependencyViewModel>()
        var items = emptyList<String>()
        account.observeItems { list -> items = list.map { it.name } }
        assertTrue("vegas_deposit" in items)
        assertEquals("Horvat", await { account.profile.value }.lastname)

        account.selectItem("DepositButton")
        val deposit: NavigationItem = await { account.navigation.value?.content }
        assertEquals("vegas_deposit", deposit.key)
        assertTrue(deposit.value.endsWith("web/vegas_deposit"))

        val overviews = backend.requestsTo("clientOverview").size
        account.sendEvent("refresh")
        await { backend.requestsTo("clientOverview").size.takeIf { it > overviews } }

        account.logout(true)
        await { (session.getLoginState().value == null && !session.isLoggedIn()).takeIf { it } }
        assertTrue(backend.requestsTo("pas/logout").isNotEmpty())
    }

    @Test
    fun expiredSessionIsLoggedOutAndTold() = runBlocking {
        val login = get<LoginViewModel>()
        login.login(false, "ana", "Lozinka123", true)
        login.awaitState(::finished)
        assertTrue(session.getLoginStatus())

        val expired = CoroutineScope(Dispatchers.IO).async(start = CoroutineStart.UNDISPATCHED) {
            get<LogPreferences>().sessionExpired.first()
        }
        backend.account.expireSessions()
        assertFalse(session.getLoginStatus())
        assertFalse(session.isLoggedIn())
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(session.getLoginState().value)
        expired.await()
    }

    @Test
    fun idleSessionIsLoggedOutByTheTimer() {
        val login = get<LoginViewModel>()
        login.login(false, "ana", "Lozinka123", true)
        login.awaitState(::finished)
        var timedOut = false
        (session as SyncManager).autoLogoutMillis = 300
        (session as SyncManager).keepAliveIntervalMillis = 0
        runBlocking {
            session.keepAlive(object : SessionManager.TimerCallback {
                override suspend fun run() {
                    timedOut = true
                }
            })
        }
        assertTrue(session.isLoggedIn())
        await { timedOut.takeIf { it } }
        await { (!session.isLoggedIn()).takeIf { it } }
        assertTrue(backend.requestsTo("client/activity").isNotEmpty())
    }

    @Test
    fun contactFormIsSentAsMultipartAndEmptyFieldsAreRefused() {
        val contact = get<ContactViewModel>()
        contact.sendContactForm("Ana", "Horvat", "ana", "ana@vegas.example", "Uplate", "Pozdrav!")
        assertEquals(ContactState.Sent, await { contact.state.value })
        val mail = backend.account.mails.last()
        assertEquals("Uplate", mail["topic"])
        assertNotNull(mail["appVersion"])

        contact.state.value = null
        contact.sendContactForm("Ana", "Horvat", "ana", "ana@vegas.example", "Uplate", "")
        assertTrue(await { contact.state.value } is ContactState.ErrorMessage)
    }
}
