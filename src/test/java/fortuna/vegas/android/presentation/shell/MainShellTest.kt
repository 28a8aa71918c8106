/*
 * Drives the real main activity, reached from the splash through ShellHost.startMain, and checks
 * its shell: the bottom tabs, the MainNavigator event bus, the app bar's login, bell and search,
 * the offline state, deep links and the logged-time dialog. Before each test, attach runs
 * Backend.attach, so every test starts against a freshly attached backend. Each test then reads
 * results through the navigation controller, the view binding and the Koin GlobalContext.
 * awaitMain is used both to wait for a Boolean condition and to fetch a non-null value, as in the
 * hero lookup, and idleMain drains pending main-thread work after a click.
 */
package fortuna.vegas.android.presentation.shell

import fortuna.vegas.android.idleMain
import fortuna.vegas.android.awaitMain
import android.content.Intent
import android.net.Uri
import android.view.View
import app.translations.cleanText
import fortuna.vegas.android.Backend
import fortuna.vegas.android.R
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.presentation.bottomnavigation.BottomFragment1
import fortuna.vegas.android.presentation.main.MainActivity
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.category.widget.CategoryView
import app.topnavigation.TopNavigationView
import fortuna.vegas.android.presentation.livedealer.LiveDealerCustomView
import fortuna.vegas.android.presentation.widget.fragment.WidgetContainerView
import games.GamesScreens.all
import hero.banner.HeroBannerView
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit
import games.GamesScreens.tap
import kk.getCurrentChildFragment
import dg.Credentials
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import session.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The main screen as the splash opens it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {

    /**
     * A getter, so each access resolves DataPersistence from whatever GlobalContext holds at that
     * moment instead of caching one instance.
     */
    private val persistence get() = GlobalContext.get().get<DataPersistence>()

    @Before
    fun attach() {
        // The answerNext, requestsTo and stomp calls in the tests all go to the backend attached
        // here.
        Backend.attach()
    }

    /**
     * Polled through awaitMain instead of read once, so a destination reached only after queued
     * main-thread work still counts; the Boolean goes straight into each caller's assertTrue.
     */
    private fun MainActivity.at(id: Int): Boolean =
        awaitMain { getNavController().currentDestination?.id == id }

    @Test
    fun mainScreenShowsTabsToolbarAndTheFirstTabPage() {
        val main = ShellHost.startMain()
        val binding = main.getBinding()

        // Five bottom menu items, and the start destination homeFragment shows BottomFragment1 as
        // its child page.
        assertEquals(5, binding.bottomNavigation.menu.size())
        assertEquals(R.id.homeFragment, main.getNavController().currentDestination?.id)
        assertTrue(getCurrentChildFragment(main.supportFragmentManager) is BottomFragment1)
        assertEquals(View.VISIBLE, binding.appBar.root.visibility)
    }

    @Test
    fun navigationBusTakesEachEventToItsDestinationAndBack() {
        val main = ShellHost.startMain()

        // Each trip to search ends with a different way back: navigateBack pops to home the first
        // time, and NavigateToHome returns directly the second time.
        MainNavigator.navigate(MainEvent.NavigateToScreen(R.id.searchFragment, null))
        assertTrue(main.at(R.id.searchFragment))
        MainNavigator.navigateBack()
        assertTrue(main.at(R.id.homeFragment))

        MainNavigator.navigate(MainEvent.NavigateToScreen(R.id.searchFragment, null))
        assertTrue(main.at(R.id.searchFragment))
        MainNavigator.navigate(MainEvent.NavigateToHome)
        assertTrue(main.at(R.id.homeFragment))
        // ShowDialog is itself a navigation destination, infoDialog, not a dialog shown beside the
        // graph.
        MainNavigator.navigate(MainEvent.ShowDialog("Title", "Message", "OK"))
        assertTrue(main.at(R.id.infoDialog))
    }

    /** The shown tab page's widget list. */
    private fun MainActivity.pageList(): RecyclerView =
        (getCurrentChildFragment(supportFragmentManager)!!.requireView() as WidgetContainerView).binding.recyclerBottom

    /**
     * Casts the layout manager to LinearLayoutManager, so it throws if the page list uses another
     * kind; position 0 means the list is at its top.
     */
    private fun RecyclerView.firstShown() = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    @Test
    fun tabOpensItsPageAndReselectGoesToItsRootAndTop() {
        val main = ShellHost.startMain()
        val tabs = main.getBinding().bottomNavigation

        // Selecting the tab, leaving it for search and selecting the same tab again must return to
        // the tab's root destination instead of staying on search.
        tabs.selectedItemId = R.id.bottomFragment2
        assertTrue(main.at(R.id.bottomFragment2))
        MainNavigator.navigate(MainEvent.NavigateToScreen(R.id.searchFragment, null))
        assertTrue(main.at(R.id.searchFragment))
        tabs.selectedItemId = R.id.bottomFragment2
        assertTrue(main.at(R.id.bottomFragment2))

        val list = main.pageList()
        // Scrolls to the last widget so that the later reselect has a scroll to undo; the wait
        // lets the layout settle past position 0.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        assertTrue(awaitMain { list.firstShown() > 0 })
        // Reselecting the tab that is already shown scrolls its list back to position 0.
        tabs.selectedItemId = R.id.bottomFragment2
        assertTrue(awaitMain { list.firstShown() == 0 })
    }

    /**
     * The first slide, its texts emptied here, sits left (no left image) and opens its button link
     * from the whole banner; the next sits right and has a button.
     */
    @Test
    fun theHomeTabsHeroMovesToItsNextSlideByItselfAfterTheTabIsShownAgain() {
        // answerNext serves this body only to the next carousel request, so it is queued before
        // the app starts. The body is the fixture file with two quoted button texts replaced by
        // empty strings.
        Backend.standIn.answerNext("vegasapp/carousel", File("stubs/backend/data/carousel.json").readText()
            .replace("\"Uvjeti bonusa\"", "\"\"").replace("\"Registriraj se\"", "\"\""))
        // Starting on another tab and then selecting home is what makes the home tab shown again.
        val main = startOnTab(R.id.bottomFragment2)
        main.getBinding().bottomNavigation.selectedItemId = R.id.homeFragment
        assertTrue(main.at(R.id.homeFragment))
        // The hero is the first shown HeroBannerView with a non-empty title; awaitMain hands back
        // the view itself once the lookup is non-null.
        val hero = awaitMain { main.window.decorView.all<HeroBannerView>().firstOrNull { it.isShown && it.binding.title.text.isNotEmpty() } }
        val position = hero.viewModel!!.getCurrentPosition()
        val title = hero.binding.title.text.toString()
        assertEquals(View.GONE, hero.binding.leftImage.visibility)
        // Advances the main looper's clock by six seconds, so the automatic slide change can fire
        // without a real wait.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        // A new title and a different current position both show that the slide moved; the next
        // slide sits right, so leftImage turns VISIBLE.
        assertTrue(awaitMain(5_000) { hero.binding.title.text.toString() != title })
        assertNotEquals(position, hero.viewModel!!.getCurrentPosition())
        assertTrue(awaitMain(5_000) { hero.binding.leftImage.visibility == View.VISIBLE })
        // The banner no longer opens the first slide's link.
        hero.binding.root.performClick()
        // Drains the click's work before the destination is read.
        idleMain()
        assertEquals(R.id.homeFragment, main.getNavController().currentDestination?.id)
    }

    /** The main screen on the tab of [id], its page shown. */
    private fun startOnTab(id: Int): MainActivity = ShellHost.startMain().also { main ->
        main.getBinding().bottomNavigation.selectedItemId = id
        // Asserting inside the helper means a test using it never goes on from the wrong tab.
        assertTrue(main.at(id))
    }

    @Test
    fun liveCasinoPageCardsShowTheirTablesLiveData() {
        val main = startOnTab(R.id.bottomFragment3)
        // Passes once any shown LiveDealerCustomView holds a TextView whose text contains Dealer,
        // which shows that the table data has reached the card.
        assertTrue(awaitMain {
            main.window.decorView.all<LiveDealerCustomView>().any { it.isShown && it.all<TextView>().any { t -> "Dealer" in t.text } }
        })
    }

    @Test
    fun aLiveTabCategoryRowsSeeAllOpensItsCategory() {
        val main = startOnTab(R.id.bottomFragment3)
        var row: CategoryView? = null
        assertTrue(awaitMain {
            // A row counts only once its view model has the live_shows identifier and a non-null
            // items value.
            row = main.window.decorView.all<CategoryView>().firstOrNull { it.viewModel?.identifier == "live_shows" && it.viewModel?.items?.value != null }
            // The row may lie below the screen, so each failed poll scrolls the page list 300
            // pixels further down before trying again.
            if (row == null) main.pageList().scrollBy(0, 300)
            row != null
        })
        // Tapping priceText, the row's see-all control here, must open categoryFragment.
        row!!.binding.priceText.tap()
        assertTrue(main.at(R.id.categoryFragment))
    }

    @Test
    fun aTopNavigationTapSelectsThatTab() {
        val main = startOnTab(R.id.bottomFragment2)
        // The label is looked up by its translation key with cleanText, the same call that gives
        // the toolbar's log-in text below.
        val jackpots = cleanText("navigation.jackpots")
        var title: TextView? = null
        assertTrue(awaitMain {
            // Uses the first TopNavigationView found and picks the TextView in its row whose text
            // equals that label.
            title = main.window.decorView.all<TopNavigationView>().firstOrNull()?.row?.all<TextView>()?.firstOrNull { it.text == jackpots }
            title != null
        })
        title!!.tap()
        assertTrue(main.at(R.id.bottomFragment4))
        // Both the destination and the bottom bar's selected item must move to bottomFragment4, so
        // the two stay in step.
        assertEquals(R.id.bottomFragment4, main.getBinding().bottomNavigation.selectedItemId)
    }

    @Test
    fun loggedOutToolbarShowsLogInAndOpensLogin() {
        val main = ShellHost.startMain()
        val appBar = main.getBinding().appBar

        // Logged out, textLogin shows the log-in label, and loginView opens loginFragment.
        assertEquals(cleanText("main.toolbar.log.in"), appBar.textLogin.text.toString())
        appBar.loginView.performClick()
        assertTrue(main.at(R.id.loginFragment))
    }

    /** Logs [username] in on the shown main screen, off the main thread as the login screen does. */
    private fun MainActivity.logIn(username: String) {
        // Logs out first with true, so each call replaces whatever session the previous call left;
        // idleMain lets the logout's main-thread work finish before the login begins.
        val session = GlobalContext.get().get<SessionManager>()
        runBlocking(Dispatchers.IO) { session.logout(true) }
        idleMain()
        // runBlocking on Dispatchers.IO keeps the session calls off the main thread while the test
        // still waits for them to end.
        runBlocking(Dispatchers.IO) { session.login(Credentials(username, "Lozinka123"), false) }
        // Waits until the main view model's client state carries the new username; the Boolean is
        // not checked here, so callers assert on the views that follow.
        awaitMain { getMainViewModel().clientState().value?.username == username }
    }

    @Test
    fun theBellShowsForAnAllowedAccountPhaseOnlyWithItsBadgeAndOpensTheHub() {
        val main = ShellHost.startMain()
        val appBar = main.getBinding().appBar
        // The first account shows deposit but keeps the bell GONE; the second account is the one
        // the bell appears for.
        main.logIn("maja")
        assertTrue(awaitMain { appBar.deposit.visibility == View.VISIBLE })
        assertEquals(View.GONE, appBar.notifications.root.visibility)

        main.logIn("ana")
        val bell = appBar.notifications
        assertTrue(awaitMain { bell.root.visibility == View.VISIBLE })
        // Waits for the app's subscription to the notification-hub topic before pushing, so the
        // message has a subscriber to reach.
        assertTrue(Backend.standIn.live.stomp.awaitSubscription("/user/topic/notification-hub"))
        // One unread notification is pushed, so the badge reads 1.
        Backend.standIn.live.stomp.push("/user/topic/notification-hub", """{"id":5,"read":false,"header":{"type":"DEFAULT_NOTIFICATION"},"body":{"title":"Hi"}}""")
        assertTrue(awaitMain { bell.notificationCountImage.visibility == View.VISIBLE })
        assertEquals("1", bell.notificationCountImage.text.toString())
        bell.root.tap()
        assertTrue(main.at(R.id.notificationsFragment))
        // Logs out at the end, so this logged-in session does not carry over into later tests.
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<SessionManager>().logout(true) }
    }

    @Test
    fun searchIconOpensSearchAndTheFieldShowsClearAndTakesCommands() {
        val main = ShellHost.startMain()
        val appBar = main.getBinding().appBar

        appBar.navigationSearch.performClick()
        assertTrue(main.at(R.id.searchFragment))

        appBar.searchEditText.setText("book")
        // compoundDrawables index 2 is the end (right) drawable, the clear icon: it is present
        // while there is text and null once the text is empty.
        assertNotNull(appBar.searchEditText.compoundDrawables[2])

        appBar.searchEditText.setText("")
        assertNull(appBar.searchEditText.compoundDrawables[2])

        // Text of the form @hidden_prod=true or =false typed into the search field switches the
        // persisted hidden-prod flag, which is read back through persistence.
        appBar.searchEditText.setText("@hidden_prod=true")
        assertTrue(persistence.isHiddenProdEnabled())
        appBar.searchEditText.setText("@hidden_prod=false")
        assertTrue(!persistence.isHiddenProdEnabled())
    }

    @Test
    fun losingTheConnectionShowsTheOfflineView() {
        val main = ShellHost.startMain()
        val binding = main.getBinding()

        // Calls the callback directly instead of changing connectivity; offline shows both error
        // views and hides the bottom bar.
        main.onNetworkConnectionChanged(false)

        assertEquals(View.VISIBLE, binding.connectionError.networkError.visibility)
        assertEquals(View.VISIBLE, binding.appBar.networkErrorBody.visibility)
        assertEquals(View.GONE, binding.bottomNavigation.visibility)
    }

    @Test
    fun deepLinkHostRoutesToItsScreenAndTokenLinkLogsIn() {
        // The first startMain runs the splash and its loads. Only after that is a second
        // MainActivity built straight from the deep link; StartupGuardTest covers the same build
        // without those loads.
        ShellHost.startMain()
        persistence.sessionToken = null
        // The link's host, search, picks the destination, and its token query value must end up in
        // tempToken once the session token is cleared.
        val link = Uri.parse("ftnvegashr://search?token=abc&username=bob")
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()

        assertTrue(main.at(R.id.searchFragment))
        assertEquals("abc", persistence.tempToken)
    }

    @Test
    fun anHourAfterLoginStartTheLoggedTimeDialogShows() {
        val main = ShellHost.startMain()
        persistence.sessionToken = "session"
        // currentTimeMillis / 1000 gives seconds, and 3601 seconds back is one second past an
        // hour, so with a session token set, checkLoginTime must show infoDialog.
        persistence.setLoginStartTimestamp(System.currentTimeMillis() / 1000 - 3601)

        main.getMainViewModel().checkLoginTime()

        assertTrue(main.at(R.id.infoDialog))
    }
}
