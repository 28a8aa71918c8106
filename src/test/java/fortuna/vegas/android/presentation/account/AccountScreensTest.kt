/*
 * Robolectric tests of login, account and session flows, driven through the screens against
 * BackendStandIn's player data. startLoggedOut preloads configuration, games, translations and
 * lookups, then logs out and builds a fresh MainActivity for every test. The helpers wait for
 * views through await, which retries lookups that throw or are not yet shown, and find also looks
 * inside dialogs in the nav host. Backend player records and the SessionManager persist across
 * tests in the JVM, so tests set the player state they rely on and restore any timer they change.
 */
package fortuna.vegas.android.presentation.account

import androidx.appcompat.app.AlertDialog
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import fortuna.vegas.android.presentation.contact.ContactFragment
import fortuna.vegas.android.presentation.login.LoginFragment
import games.GamesScreens.all
import org.robolectric.shadows.ShadowDialog
import session.SyncManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.config.ConfigurationRepository
import app.translations.TranslationRepository
import com.google.android.material.textfield.TextInputLayout
import fortuna.vegas.android.Backend
import fortuna.vegas.android.awaitMain
import fortuna.vegas.android.idleMain
import fortuna.vegas.android.R
import fortuna.vegas.android.presentation.bonus.BonusDialog
import fortuna.vegas.android.presentation.contact.ContactFormFragment
import fortuna.vegas.android.presentation.gdpr.GdprDialog
import fortuna.vegas.android.presentation.login.tfa.TwoFactorBlockedFragment
import fortuna.vegas.android.presentation.termsandconditions.TermsAndConditionsDialog
import fortuna.vegas.android.presentation.dialogs.LoginErrorDialog
import fortuna.vegas.android.presentation.main.MainActivity
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import fortuna.vegas.android.presentation.webview.AuthorizedWebView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import repository.GamesRepository
import session.SessionManager
import stub.backend.BackendStandIn
import ticker.CategoryLookup
import ticker.CollectionLookup
import ticker.CarouselLookup
import ticker.ProviderLookup
import ticker.QuickNavigationLookup

/**
 * The account jobs through the screens as the app opens them, against the backend stand-in's
 * players (stubs/backend/data/players.json).
 */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {

    private lateinit var backend: BackendStandIn
    private lateinit var scenario: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    /**
     * Resolved from Koin each time, which is the one session shared by all tests of the JVM.
     */
    private val session get() = GlobalContext.get().get<SessionManager>()

    @Before
    fun startLoggedOut() = runBlocking {
        backend = Backend.attach()
        // Any preload failure throws at once, so a test never runs against a half-loaded app.
        val fail: (String?) -> Unit = { throw AssertionError("preload: $it") }
        GlobalContext.get().get<ConfigurationRepository>().loadAppConfig(fail)
        GlobalContext.get().get<GamesRepository>().fetchGames(fail)
        TranslationRepository.syncTranslations()
        CategoryLookup.loadCategories(fail)
        CollectionLookup.loadCollections(fail)
        CarouselLookup.loadCarousel(fail)
        QuickNavigationLookup.loadQuickNavigation()
        ProviderLookup.syncProviders(fail)
        ProviderLookup.loadGameIds()
        // Ends any session left by an earlier test, since the session outlives it, before the
        // activity is built.
        session.logout(true)
        scenario = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = scenario.get()
    }

    @After
    fun close() {
        // Each test builds its own activity, so this one is torn down fully.
        scenario.pause().stop().destroy()
    }

    /** [awaitMain] with lookups that throw before their screen is there counted as not yet. */
    private fun <T : Any> await(timeoutMs: Long = 8000, value: () -> T?): T = awaitMain(timeoutMs) { runCatching(value).getOrNull() }

    /** A view of the activity or of a dialog it shows. */
    private fun <T : View> find(id: Int): T? = activity.findViewById<T?>(id)
        ?: activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.fragments
            ?.filterIsInstance<DialogFragment>()?.firstNotNullOfOrNull { it.dialog?.findViewById<T?>(id) }

    /**
     * Waits up to 8 s until the view exists and is shown; otherwise awaitMain's timeout fails the
     * test.
     */
    private fun <T : View> view(id: Int): T = await { find<T>(id)?.takeIf { it.isShown } }

    /**
     * Goes through view, so typing waits for the field to appear.
     */
    private fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    private fun click(id: Int) = view<View>(id).performClick()

    /**
     * Gives "" when the view is missing, never throws, so it can be used inside await with takeIf.
     */
    private fun text(id: Int) = find<TextView>(id)?.text?.toString().orEmpty()

    /**
     * lastOrNull picks the most recently added fragment of the type among the nav host's children,
     * dialog fragments included.
     */
    private inline fun <reified T : Fragment> awaitScreen(): T = await {
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.fragments?.filterIsInstance<T>()?.lastOrNull()
    }

    private fun openLogin() {
        // When logged in, the same navigation shows the account screen instead, as the later tests
        // use for balance, logout and deposit.
        MainNavigator.navigateToLogin()
        view<EditText>(R.id.loginUsername)
    }

    /**
     * Only submits; callers wait for the outcome they expect.
     */
    private fun login(username: String, password: String) {
        openLogin()
        type(R.id.loginUsername, username)
        type(R.id.loginPassword, password)
        click(R.id.loginButton)
    }

    @Test
    fun loginShowsTheBalanceInToolbarAndAccountThenLogoutReturnsToLoggedOut() {
        login("ana", "Lozinka123")
        // After login the toolbar's textLogin contains 135.50, while the account screen below
        // shows 125.50 in balanceText.
        await { text(R.id.textLogin).takeIf { "135.50" in it } }

        MainNavigator.navigateToLogin()
        await { text(R.id.balanceText).takeIf { "125.50" in it } }
        assertEquals("ana", text(R.id.usernameText))

        click(R.id.logoutButton)
        await { (!session.isLoggedIn()).takeIf { it } }
        await { text(R.id.textLogin).takeIf { "135.50" !in it } }

        // Ends by proving the login form can be reached again after logout.
        openLogin()
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        login("ana", "kriva")
        // The server's message is shown word for word in errorText.
        assertEquals("Pogrešno korisničko ime ili lozinka.", await { text(R.id.errorText).ifEmpty { null } })
        assertTrue(!session.isLoggedIn())
    }

    @Test
    fun emptyFieldsAreCheckedBeforeAnyCall() {
        openLogin()
        // Login requests are counted before and after, so any call made by the click would show
        // up.
        val logins = backend.requestsTo("pas/login").size
        type(R.id.loginUsername, "")
        click(R.id.loginButton)
        // The password is never typed, so both fields report an error.
        assertNotNull(view<TextInputLayout>(R.id.loginUsernameTextInputLayout).error)
        assertNotNull(view<TextInputLayout>(R.id.loginPasswordTextInputLayout).error)
        assertEquals(logins, backend.requestsTo("pas/login").size)
    }

    @Test
    fun blockedPlayerGetsTheLoginErrorDialogWithItsRedirect() {
        login("zoran", "Lozinka123")
        val dialog = awaitScreen<LoginErrorDialog>()
        assertEquals("Račun je privremeno blokiran.", await { text(R.id.messageText).ifEmpty { null } })
        // The dialog's redirect argument points at the support page.
        assertTrue(dialog.requireArguments().getString("dialog_redirect_url")!!.endsWith("web/support"))
    }

    @Test
    fun serverErrorAndNoConnectionAreShownAndNothingIsLoggedIn() {
        backend.failNext("pas/login", 500)
        login("ana", "Lozinka123")
        await { text(R.id.errorText).ifEmpty { null } }
        // The second failure must surface the text translated from login.network.error, found
        // anywhere in the window.
        backend.failNext("pas/login", 0)
        click(R.id.loginButton)
        await { activity.window.decorView.all<TextView>().firstOrNull { it.text == TranslationRepository.translate("login.network.error") } }
        assertTrue(!session.isLoggedIn())
    }

    @Test
    fun twoFactorChecksTheCodeThenLogsIn() {
        login("ivo", "Lozinka123")
        val verifies = backend.requestsTo("client/twoFactor/verify").size
        // A three-digit code is refused on the device: the error shows and no verify request is
        // sent.
        type(R.id.smsCodeValue, "123")
        click(R.id.submitButton)
        assertTrue(view<TextView>(R.id.smsCodeError).isShown)
        assertEquals(verifies, backend.requestsTo("client/twoFactor/verify").size)

        type(R.id.smsCodeValue, "000000")
        click(R.id.submitButton)
        // A six-digit code is sent, one more verify request is made, and the wrong code shows the
        // error again.
        await { backend.requestsTo("client/twoFactor/verify").takeIf { it.size == verifies + 1 } }
        view<View>(R.id.smsCodeError)

        type(R.id.smsCodeValue, "123456")
        click(R.id.submitButton)
        await { session.isLoggedIn().takeIf { it } }
        // The correct code logs in and the toolbar shows 40.00.
        await { text(R.id.textLogin).takeIf { "40.00" in it } }
    }

    @Test
    fun thirdWrongTwoFactorCodeOpensTheBlockedScreen() {
        login("ivo", "Lozinka123")
        repeat(2) {
            type(R.id.smsCodeValue, "000000")
            click(R.id.submitButton)
            view<View>(R.id.smsCodeError)
        }
        // The field still holds the wrong code, so this third submit sends it again and opens the
        // blocked screen.
        click(R.id.submitButton)
        awaitScreen<TwoFactorBlockedFragment>()
    }

    @Test
    fun acceptedTermsLogInAgain() {
        login("tena", "Lozinka123")
        awaitScreen<TermsAndConditionsDialog>().requireDialog().requireViewById<View>(R.id.accountDialogPrimary).performClick()
        await { session.isLoggedIn().takeIf { it } }
    }

    /**
     * True while a LoginFragment is among the nav host's children; throws if the host is missing.
     */
    private fun loginScreenShown() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.fragments.any { it is LoginFragment }

    @Test
    fun playerMessageConsentAndBonusStayUntilAnsweredThenTheLoginGoesBack() {
        login("luka", "Lozinka123")
        val message = await { find<TextView>(R.id.first_text)?.takeIf { it.isShown && it.text == "Dobro došli natrag!" } }
        idleMain(1000)
        // A second later both the message and the login screen remain, so the prompts hold the
        // login until answered.
        assertTrue(message.isShown && loginScreenShown())
        // Top down, as the player sees them: the bonus offer, the message, the consent.
        awaitScreen<BonusDialog>().requireDialog().requireViewById<View>(R.id.accountDialogPrimary).performClick()
        // Accepting the bonus must update the player's bonus on the backend to 75.0.
        await { backend.account.players.getValue("luka")["bonus"].asDouble.takeIf { it == 75.0 } }
        click(R.id.action_button)
        idleMain()
        assertTrue(loginScreenShown())
        awaitScreen<GdprDialog>().requireDialog().requireViewById<View>(R.id.accountDialogPrimary).performClick()
        await { backend.account.players.getValue("luka")["consentStatus"].asString.takeIf { it == "ACCEPTED" } }
        // The login screen leaves only after the last prompt, the consent, is answered.
        await { (!loginScreenShown()).takeIf { it } }
    }

    @Test
    fun passwordChangeFormThenNewPasswordLogsIn() {
        login("marko", "Staralozinka1")
        type(R.id.formField2, "Staralozinka1")
        type(R.id.formField3, "kratka")
        type(R.id.formField, "kratka")
        click(R.id.formButton)
        // A new password as short as this one gets an error on its field's layout.
        assertNotNull(view<TextInputLayout>(R.id.formFieldLayout3).error)

        type(R.id.formField3, "Novalozinka1")
        type(R.id.formField, "Novalozinka1")
        click(R.id.formButton)
        click(R.id.actionButton)
        // clone() reads a copy of the recorded body, so the request stays readable; the next login
        // must carry the new password.
        await { backend.requestsTo("pas/login").last().body.clone().readUtf8().takeIf { "Novalozinka1" in it } }
        await { session.isLoggedIn().takeIf { it } }
        assertEquals("Novalozinka1", backend.account.players.getValue("marko")["password"].asString)
    }

    @Test
    fun mobileVerificationCodeThenLoginAgain() {
        login("petra", "Lozinka123")
        await { backend.requestsTo("startMobilePhoneVerification").firstOrNull() }
        type(R.id.w2InputField, "4321")
        click(R.id.btnConfirmSubmit)
        await { session.isLoggedIn().takeIf { it } }
        // The backend stores the flag as the string "true".
        assertEquals("true", backend.account.players.getValue("petra")["mobilePhoneVerified"].asString)
    }

    @Test
    fun mobileVerificationLeftBeforeItsAnswerLogsNothingIn() {
        // Resets the flag, since an earlier test in the JVM may already have verified this player.
        backend.account.players.getValue("petra").addProperty("mobilePhoneVerified", "false")
        val starts = backend.requestsTo("startMobilePhoneVerification").size
        login("petra", "Lozinka123")
        await { backend.requestsTo("startMobilePhoneVerification").takeIf { it.size > starts } }
        type(R.id.w2InputField, "4321")
        click(R.id.btnConfirmSubmit)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        // Leaves the screen right after submitting, before the answer arrives; the pending
        // transactions run and 1.5 s passes with nobody logged in.
        activity.getNavController().popBackStack()
        host.childFragmentManager.executePendingTransactions()
        idleMain(1500)
        assertTrue(!session.isLoggedIn())
    }

    @Test
    fun depositOpensTheCashierPageInTheAuthorizedWebView() {
        login("ana", "Lozinka123")
        await { session.isLoggedIn().takeIf { it } }
        MainNavigator.navigateToLogin()
        click(R.id.depositButton)
        val page = awaitScreen<AuthorizedWebView>()
        // The web view opens with the deposit account type and a URL ending in web/vegas_deposit.
        assertEquals("vegas_deposit", page.arguments?.getString("accountType"))
        assertTrue(page.arguments?.getString("Uri").orEmpty().endsWith("web/vegas_deposit"))
    }

    @Test
    fun contactFormChecksItsFieldsThenSendsTheMail() {
        MainNavigator.navigate(MainEvent.NavigateToScreen(R.id.contactFormFragment, null))
        awaitScreen<ContactFormFragment>()
        click(R.id.sendButton)
        assertNotNull(view<EditText>(R.id.firstNameField).error)
        // An empty form shows a field error and sends no mail request.
        assertTrue(backend.requestsTo("mail/send").isEmpty())

        type(R.id.firstNameField, "Ana")
        type(R.id.lastNameField, "Horvat")
        type(R.id.usernameField, "ana")
        type(R.id.emailField, "ana@vegas.example")
        type(R.id.messageField, "Pozdrav!")
        click(R.id.sendButton)
        // Waits until the backend's recorded mails contain the message.
        await { backend.account.mails.lastOrNull()?.takeIf { it["message"] == "Pozdrav!" } }
    }

    @Test
    fun touchesKeepTheSessionWhileAStillPlayerIsLoggedOutWithTheDialog() {
        val timer = session as SyncManager
        // Shortened to 1.5 s auto-logout and 200 ms keep-alives; finally restores 30 minutes and
        // 60 s for later tests sharing the session.
        timer.autoLogoutMillis = 1500
        timer.keepAliveIntervalMillis = 200
        try {
            login("ana", "Lozinka123")
            await { session.isLoggedIn().takeIf { it } }
            val keepAlives = backend.requestsTo("client/activity").size
            // 12 touches 250 ms apart span about 3 s, twice the auto-logout time, so only the
            // touches can keep the session alive.
            repeat(12) {
                activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
                idleMain(250)
            }
            assertTrue(session.isLoggedIn())
            assertTrue(backend.requestsTo("client/activity").size > keepAlives)
            // With no more touches the session ends within 5 s and an AlertDialog tells the
            // player.
            await(5000) { (!session.isLoggedIn()).takeIf { it } }
            assertTrue(await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } } is AlertDialog)
        } finally {
            timer.autoLogoutMillis = 30 * 60 * 1000L
            timer.keepAliveIntervalMillis = 60 * 1000L
        }
    }

    @Test
    fun eachNativeAccountMenuItemOpensItsScreenContactTheContactScreen() {
        login("ana", "Lozinka123")
        await { session.isLoggedIn().takeIf { it } }
        // Only visible items of menuType "native" from the configuration are tried.
        val native = GlobalContext.get().get<ConfigurationRepository>().getAccountMenu().orEmpty().filter { it.visibility && it.menuType == "native" }
        val opened = native.map { item ->
            MainNavigator.navigateToLogin()
            val menu = view<RecyclerView>(R.id.recyclerView)
            // Scrolls to the end so every item is laid out before its text is searched.
            menu.scrollToPosition(menu.adapter!!.itemCount - 1)
            (await { menu.all<TextView>().firstOrNull { it.isShown && it.text == item.getTranslation() } }.parent as View).performClick()
            // Records the first destination other than the account screen; only the contact screen
            // is expected.
            await { activity.getNavController().currentDestination?.id?.takeIf { it != R.id.accountFragment } }
        }
        assertEquals(listOf(R.id.contactUsFragment), opened)
        awaitScreen<ContactFragment>()
    }

    @Test
    fun expiredSessionLogsOutAndTellsThePlayer() {
        login("ana", "Lozinka123")
        await { session.isLoggedIn().takeIf { it } }
        backend.account.expireSessions()
        // The status check makes the app notice the expired session; it then logs out, clears the
        // toolbar balance and shows an AlertDialog.
        runBlocking { session.getLoginStatus() }
        await { (!session.isLoggedIn()).takeIf { it } }
        await { text(R.id.textLogin).takeIf { "135.50" !in it } }
        assertTrue(await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } } is AlertDialog)
    }
}
