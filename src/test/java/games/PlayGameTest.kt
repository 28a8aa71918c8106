/*
 * Drives the path from a card to a running game. A card tap opens the description dialog, and Play
 * starts PlayGameActivity with url_param and game_code extras, which the screen loads into its
 * VegasWebView together with the session cookies. Back first closes an open overlay, then walks
 * the game view's history, and finishes only when no history is left. @Before preloads and logs
 * out, so each test logs in on its own when it needs a session, and a logged-out launch must go to
 * login without asking for a URL.
 */
package games

import fortuna.vegas.android.idleMain
import fortuna.vegas.android.awaitMain
import android.content.Intent
import android.view.WindowManager
import android.webkit.CookieManager
import android.widget.Button
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import cookies.SessionCookieJar
import fortuna.vegas.android.R
import fortuna.vegas.android.presentation.games.GameImage
import fortuna.vegas.android.presentation.games.PlayGameActivity
import fortuna.vegas.android.presentation.shell.ShellHost
import fortuna.vegas.android.presentation.webview.VegasWebView
import game.GameEngine
import game.GameHelper
import games.GamesScreens.all
import games.GamesScreens.firstGrid
import games.GamesScreens.at
import games.GamesScreens.shownDialog
import gameurl.Navigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import stub.backend.BackendStandIn

/**
 * A card tap opens the game's description, Play starts the game screen, and
 * the game screen plays the launch URL in the session with its overlay; back order; logged-out play.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayGameTest {

    private lateinit var backend: BackendStandIn

    @Before
    fun attach() {
        backend = GamesData.preload()
        // Clears any session an earlier test left, so every test starts logged out.
        GamesScreens.logOut()
    }

    /**
     * Builds the intent PlayGameActivity reads, with the launch URL under url_param and the code
     * under game_code.
     */
    private fun playIntent(url: String, code: String) =
        Intent(RuntimeEnvironment.getApplication(), PlayGameActivity::class.java)
            .putExtra("url_param", url).putExtra("game_code", code)

    private fun PlayGameActivity.gameView(): VegasWebView = requireViewById(R.id.webView)

    /**
     * Any VegasWebView under webViewContainer counts as an overlay; the test expects none until
     * one is opened.
     */
    private fun PlayGameActivity.overlays(): List<VegasWebView> = requireViewById<android.view.ViewGroup>(R.id.webViewContainer).all()

    @Test
    fun tappingACardOpensItsDescriptionAndPlayOpensTheGameScreen() {
        val main = ShellHost.startMain()
        // The first card with a description, because its name is matched against games.json.
        val card = main.firstGrid().all<GameImage>().first { !it.contentDescription.isNullOrEmpty() }
        val name = card.contentDescription.toString()
        val game = GamesData.games.first { it.get("name").asString == name }

        card.performClick()
        assertTrue(main.at(R.id.gameDescriptionDialog))
        val sheet = main.shownDialog()!!.requireView()
        assertEquals(name, sheet.requireViewById<TextView>(R.id.gameDescriptionTitle).text.toString())
        // Logging in only now means Play takes the logged-in path; the last test shows where a
        // logged-out player goes.
        GamesScreens.logIn()
        sheet.requireViewById<Button>(R.id.gameDescriptionPlay).performClick()

        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        // Drains started activities until one targets PlayGameActivity; any others are consumed
        // and skipped.
        awaitMain { app.nextStartedActivity?.takeIf { it.component?.className == PlayGameActivity::class.java.name }?.also { next = it } != null }
        val started = next!!
        // The launch URL is baseUrl, then games/play/, then the game's urlType, so a urlType of
        // EGT gives baseUrl + "games/play/EGT".
        assertEquals("${backend.baseUrl}games/play/${game.get("urlType").asString}", started.getStringExtra("url_param"))
        assertEquals(game.get("gameCode").asString, started.getStringExtra("game_code"))
        // setup runs create, start and resume, so the web view has been asked to load before
        // idleMain.
        val screen = Robolectric.buildActivity(PlayGameActivity::class.java, started).setup().get()
        idleMain()
        assertEquals(started.getStringExtra("url_param"), shadowOf(screen.gameView()).lastLoadedUrl)
        // NATIVE graphics mode makes drawing produce real pixels, so the PNG file is not empty.
        assertTrue(GamesScreens.shoot(screen, "game-play").length() > 0)
    }

    @Test
    fun theGameScreenLoadsTheLaunchUrlWithTheSessionCookies() {
        val url = "${backend.baseUrl}games/play/PRAGMATIC"
        GamesScreens.logIn()
        // single requires exactly one VSESSION cookie for the base URL after login.
        val session = GamesData.get<SessionCookieJar>().cookiesFor(backend.baseUrl).single { it.startsWith("VSESSION=") }

        val game = Robolectric.buildActivity(PlayGameActivity::class.java, playIntent(url, "pp-sweet-bonanza")).setup().get()

        assertEquals(url, shadowOf(game.gameView()).lastLoadedUrl)
        // The session cookie must be copied into the WebView's CookieManager for the base URL.
        assertTrue(CookieManager.getInstance().getCookie(backend.baseUrl).contains(session))
        assertTrue(game.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        // The launch is logged under the Analytics tag, with the game code as the name.
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg == "casino_game_launch {name=pp-sweet-bonanza}" })
    }

    @Test
    fun backClosesTheOverlayThenWalksTheGamesHistoryThenLeaves() {
        GamesScreens.logIn()
        val controller = Robolectric.buildActivity(PlayGameActivity::class.java, playIntent("${backend.baseUrl}games/play/EGT", "egt-shining-crown")).setup()
        val game = controller.get()

        // Navigating to vegas_quickdeposit opens an overlay that loads baseUrl +
        // "web/vegas_quickdeposit".
        GamesData.get<Navigator>().navigateTo("vegas_quickdeposit")
        awaitMain { game.overlays().isNotEmpty() }
        assertEquals("${backend.baseUrl}web/vegas_quickdeposit", shadowOf(game.overlays().single()).lastLoadedUrl)

        // The first back closes only the overlay.
        game.onBackPressed()
        assertTrue(game.overlays().isEmpty())

        // With history, back goes back once in the game view and does not finish.
        shadowOf(game.gameView()).setCanGoBack(true)
        game.onBackPressed()
        assertEquals(1, shadowOf(game.gameView()).goBackInvocations)
        assertTrue(!game.isFinishing)

        shadowOf(game.gameView()).setCanGoBack(false)
        // Without history left, back finishes the screen.
        game.onBackPressed()
        assertTrue(game.isFinishing)
    }

    @Test
    fun closingTheGameStopsItAndLogsTheExit() {
        val controller = Robolectric.buildActivity(PlayGameActivity::class.java, playIntent("${backend.baseUrl}games/play/EGT", "egt-40-super-hot")).setup()
        // The engine is started after setup, so the teardown has a running game to stop.
        GamesData.get<GameEngine>().start("egt-40-super-hot")

        // Going through pause, stop and destroy must clear runningGame and log a game_exit event.
        controller.pause().stop().destroy()

        assertNull(GamesData.get<GameEngine>().runningGame.value)
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg.startsWith("game_exit ") })
    }

    @Test
    fun aLoggedOutPlayerIsSentToLoginAndNoGameIsAskedFor() {
        val main = ShellHost.startMain()

        // The player is still logged out from @Before.
        GamesData.get<GameHelper>().launchGame("pp-sweet-bonanza")

        assertTrue(main.at(R.id.loginFragment))
        // No client/getUrlResponse request means the launch URL was never requested.
        assertTrue(backend.requestsTo("client/getUrlResponse").isEmpty())
    }
}
