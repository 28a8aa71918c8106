/*
 * Drives the main screen under Robolectric through the app's navigator and checks which web view
 * each navigation event shows. A named event for a logged-in player lands on the web view
 * fragment, whose VegasWebView loads the backend's web/ path for that name. A screen event for
 * rvoFragment shows a dialog, and the test checks its title, its loaded URL and that its close
 * button leaves the destination. Each test idles the main looper after navigating and only then
 * reads the views.
 */
package games

import fortuna.vegas.android.idleMain
import android.widget.TextView
import app.translations.cleanText
import androidx.core.os.bundleOf
import fortuna.vegas.android.Backend
import fortuna.vegas.android.R
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import fortuna.vegas.android.presentation.shell.ShellHost
import fortuna.vegas.android.presentation.webview.VegasWebView
import games.GamesScreens.all
import games.GamesScreens.at
import games.GamesScreens.shownDialog
import games.GamesScreens.shownFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The logged-in web page by URL type (the account type reaches the web view) and the
 * bottom-sheet web page.
 */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {

    @Before
    fun attach() {
        // Runs before every test, ahead of any screen start.
        GamesData.preload()
    }

    @Test
    fun aNamedPageOpensItsUrlTypesPageInTheAppsWebView() {
        // Only this test logs in: the named page is the logged-in one, while the panic sheet opens
        // without a login.
        GamesScreens.logIn()
        val main = ShellHost.startMain()

        MainNavigator.navigate(MainEvent.NamedEvent("vegas_chat"))
        assertTrue(main.at(R.id.webViewFragment))
        idleMain()
        val web = main.shownFragment()!!.requireView().all<VegasWebView>().single()

        // The expected URL is the base URL, then web/, then the event's name. lastLoadedUrl is
        // Robolectric's record of the last loadUrl on that view.
        assertEquals("${Backend.standIn.baseUrl}web/vegas_chat", shadowOf(web).lastLoadedUrl)
        assertEquals(12, web.settings.minimumFontSize)
    }

    @Test
    fun thePanicPageOpensAsAFullSheetAndCloses() {
        val main = ShellHost.startMain()
        val url = "${Backend.standIn.baseUrl}web/vegas_panic_rvo"

        // The bundle carries the page URL under "Uri" and the name under "accountType". The sheet
        // must load exactly that URL.
        MainNavigator.navigate(MainEvent.NavigateToScreen(R.id.rvoFragment, bundleOf("Uri" to url, "accountType" to "vegas_panic_rvo")))
        assertTrue(main.at(R.id.rvoFragment))
        idleMain()
        val sheet = main.shownDialog()!!
        assertEquals("panic.web.view.title".cleanText(), sheet.requireView().requireViewById<TextView>(R.id.title).text.toString())
        assertEquals(url, shadowOf(sheet.requireView().all<android.webkit.WebView>().single()).lastLoadedUrl)

        sheet.requireView().requireViewById<android.view.View>(R.id.closeButton).performClick()
        idleMain()
        // This checks only that navigation left rvoFragment, not which destination it went to.
        assertTrue(main.getNavController().currentDestination?.id != R.id.rvoFragment)
    }
}
