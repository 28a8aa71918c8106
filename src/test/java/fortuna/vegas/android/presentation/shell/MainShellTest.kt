package fortuna.vegas.android.presentation.shell

import android.content.Intent
import android.net.Uri
import android.view.View
import allgames.GamesOpenSource
import app.translations.cleanText
import fortuna.vegas.android.Backend
import fortuna.vegas.android.R
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.presentation.bottomnavigation.BottomFragment1
import fortuna.vegas.android.presentation.main.MainActivity
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import formatting.ScrollToTopHandler
import kk.getCurrentChildFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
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
 * Issue 4, jobs 3 to 10: the main screen as the splash opens it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {

    private val persistence get() = GlobalContext.get().get<DataPersistence>()

    @Before
    fun attach() {
        Backend.attach()
    }

    private fun MainActivity.at(id: Int): Boolean =
        ShellHost.runUntil { getNavController().currentDestination?.id == id }

    @Test
    fun mainScreenShowsTabsToolbarAndTheFirstTabPage() {
        val main = ShellHost.startMain()
        val binding = main.getBinding()

        assertEquals(5, binding.bottomNavigation.menu.size())
        assertEquals(R.id.homeFragment, main.getNavController().currentDestination?.id)
        assertTrue(getCurrentChildFragment(main.supportFragmentManager) is BottomFragment1)
        assertEquals(View.VISIBLE, binding.appBar.root.visibility)
    }

    @Test
    fun navigationBusTakesEachEventToItsDestinationAndBack() {
        val main = ShellHost.startMain()

        MainNavigator.navigate(MainEvent.NavigateToScreen(R.id.searchFragment, null))
        assertTrue(main.at(R.id.searchFragment))
        MainNavigator.navigateBack()
        assertTrue(main.at(R.id.homeFragment))

        MainNavigator.navigate(MainEvent.OpenProvider(null))
        assertTrue(main.at(R.id.providersFragment))
        MainNavigator.navigate(MainEvent.OpenCollection("egypt"))
        assertTrue(main.at(R.id.collectionFragment))
        MainNavigator.navigate(MainEvent.OpenCategory("slots", GamesOpenSource.OPENED_FROM_CATEGORY))
        assertTrue(main.at(R.id.categoryFragment))
        MainNavigator.navigate(MainEvent.NavigateToHome)
        assertTrue(main.at(R.id.homeFragment))
        MainNavigator.navigate(MainEvent.ShowDialog("Title", "Message", "OK"))
        assertTrue(main.at(R.id.infoDialog))
    }

    @Test
    fun webUrlOpensTheWebViewUnderTheUriKey() {
        val main = ShellHost.startMain()
        val url = "${Backend.standIn.baseUrl}web/tournament"

        MainNavigator.navigate(MainEvent.OpenUrl(url))

        assertTrue(main.at(R.id.webViewFragment))
        assertEquals(url, main.getNavController().currentBackStackEntry?.arguments?.getString("Uri"))
    }

    @Test
    fun tabOpensItsPageAndReselectGoesToItsRootAndTop() {
        val main = ShellHost.startMain()
        val tabs = main.getBinding().bottomNavigation
        val requests = mutableListOf<ScrollToTopHandler.Request>()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { ScrollToTopHandler.getInstance().events.collect { requests += it } }

        tabs.selectedItemId = R.id.bottomFragment2
        assertTrue(main.at(R.id.bottomFragment2))
        MainNavigator.navigate(MainEvent.NavigateToScreen(R.id.searchFragment, null))
        assertTrue(main.at(R.id.searchFragment))
        tabs.selectedItemId = R.id.bottomFragment2

        assertTrue(main.at(R.id.bottomFragment2))
        assertTrue(requests.isNotEmpty())
        scope.cancel()
    }

    @Test
    fun loggedOutToolbarShowsLogInAndOpensLogin() {
        val main = ShellHost.startMain()
        val appBar = main.getBinding().appBar

        assertEquals(cleanText("main.toolbar.log.in"), appBar.textLogin.text.toString())
        appBar.loginView.performClick()
        assertTrue(main.at(R.id.loginFragment))
    }

    @Test
    fun searchIconOpensSearchAndTheFieldSearchesShowsClearAndTakesCommands() {
        val main = ShellHost.startMain()
        val appBar = main.getBinding().appBar

        appBar.navigationSearch.performClick()
        assertTrue(main.at(R.id.searchFragment))

        appBar.searchEditText.setText("book")
        ShellHost.idle()
        assertEquals("book", main.searchViewModel.searchResults.value)
        assertNotNull(appBar.searchEditText.compoundDrawables[2])

        appBar.searchEditText.setText("")
        assertNull(appBar.searchEditText.compoundDrawables[2])

        appBar.searchEditText.setText("@hidden_prod=true")
        assertTrue(persistence.isHiddenProvidersAllowed())
        appBar.searchEditText.setText("@hidden_prod=false")
        assertTrue(!persistence.isHiddenProvidersAllowed())
    }

    @Test
    fun losingTheConnectionShowsTheOfflineView() {
        val main = ShellHost.startMain()
        val binding = main.getBinding()

        main.onNetworkConnectionChanged(false)

        assertEquals(View.VISIBLE, binding.connectionError.networkError.visibility)
        assertEquals(View.VISIBLE, binding.appBar.networkErrorBody.visibility)
        assertEquals(View.GONE, binding.bottomNavigation.visibility)
    }

    @Test
    fun deepLinkHostRoutesToItsScreenAndTokenLinkLogsIn() {
        ShellHost.startMain()
        persistence.sessionToken = null
        val link = Uri.parse("ftnvegashr://search?token=abc&username=bob")
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()

        assertTrue(main.at(R.id.searchFragment))
        assertEquals("abc", persistence.tempToken)
    }

    @Test
    fun anHourAfterLoginStartTheLoggedTimeDialogShows() {
        val main = ShellHost.startMain()
        persistence.sessionToken = "session"
        persistence.setLoginStartTimestamp(System.currentTimeMillis() / 1000 - 3601)

        main.getMainViewModel().checkLoginTime()

        assertTrue(main.at(R.id.infoDialog))
    }
}
