/*
 * Hosts a game page full-screen. onCreate reads the URL and game code from the intent extras,
 * passes the code to the navigator and loads the main web view. It then starts collecting
 * navigator UI events before starting the navigator. An OpenGame event stacks a second web view
 * over the main one, tracked in the nullable webView field, and back presses, closeGame and
 * RemoveWebView remove that view before the activity finishes. Every touch updates the
 * last-interaction time and goes through the overlay delegate, and onDestroy stops the engine,
 * destroys the main web view and refreshes the session.
 */
package fortuna.vegas.android.presentation.games

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsTracker
import ui.binding.PlayGameBinding
import game.GameEngine
import kk.setLightStatusBar
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.data.local.sharedpreferences.LogPreferences
import fortuna.vegas.android.presentation.webview.VegasWebView
import gameurl.GameCloseHandler
import gameurl.Navigator
import gameurl.UiEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import dralalor.DralaLor
import app.game.GameMessageType
import org.koin.android.ext.android.inject
import app.log.GameSessionHandler
import overlay.OverlayDelegate
import session.SessionManager
import app.startup.StartupActivity
import app.widget.config.CasinoTracker

class PlayGameActivity : StartupActivity(), GameCloseHandler, OverlayDelegate {
    private lateinit var binding: PlayGameBinding
    /**
     * Secondary web view added by an OpenGame event, null while only binding.webView is showing;
     * whether it is set decides if back and close remove it or finish the activity.
     */
    private var webView: VegasWebView? = null
    private var launchUrl: String? = null
    /**
     * Stays empty when the intent has no "game_code" extra, and that empty code still goes to the
     * navigator and the page load.
     */
    private var gameCode: String = ""
    /**
     * Not tied to lifecycleScope, so the session refresh launched from onDestroy is not cancelled
     * when the activity is destroyed.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    var sessionHandler: GameSessionHandler? = null

    private val sessionManager by inject<SessionManager>()
    private val logger by inject<DralaLor>()
    private val preferences by inject<LogPreferences>()
    private val gameEngine by inject<GameEngine>()
    private val persistence by inject<DataPersistence>()
    private val casinoTracker by inject<CasinoTracker>()
    private val navigator by inject<Navigator>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlayGameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setLightStatusBar(casinoTracker.isLightStatusBar())
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        launchUrl = intent?.extras?.getString("url_param")
        gameCode = intent?.extras?.getString("game_code") ?: ""
        navigator.setGameCode(gameCode)
        launchGame()

        // The collector is launched before navigator.start(), so it is already subscribed when the
        // navigator begins emitting.
        startCollectingUi()
        navigator.start()
    }

    override fun onBackPressed() {
        handleBack(binding.webView)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        persistence.updateLastInteraction()
        // A non-null result from the overlay is the dispatch result, and null falls back to normal
        // dispatch.
        return dispatchOverlayTouch(binding.root, event, preferences) ?: super.dispatchTouchEvent(event)
    }

    override fun dispatchOverlayTouch(view: View, event: MotionEvent, preferences: LogPreferences): Boolean? {
        return super<OverlayDelegate>.dispatchOverlayTouch(view, event, preferences)
    }

    override fun closeGame() {
        // With a secondary view open, closing only removes it and leaves the main game page
        // running.
        if (webView != null) removeWebView() else finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        gameEngine.stop()
        binding.webView.destroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        scope.launch {
            sessionManager.refresh()
        }
        logger.saveEntry(GameMessageType.CLOSE_GAME.settingName, "")

        AnalyticsTracker.logEvent("game_exit")
    }

    override fun onStart() {
        super.onStart()
        attachOverlay(binding.root, preferences)
    }

    override fun onStop() {
        super.onStop()
        sessionHandler?.stop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        binding.webView.onActivityResultWithCallback(requestCode, resultCode, data, binding.webView) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Waits for the next layout pass after the change before calling onLayoutReady, and the
        // listener removes itself, so it fires once per configuration change.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                sessionHandler?.onLayoutReady()
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Back goes through the secondary view's history first, then removes that view, then goes
     * through the main view's history, then finishes; for example, with a secondary view on its
     * first page, one back removes it and the next goes back in the main page or finishes.
     */
    private fun handleBack(webView: WebView?) {
        val gameWebView = this@PlayGameActivity.webView
        if (gameWebView != null) {
            if (gameWebView.canGoBack()) {
                this@PlayGameActivity.webView?.goBack()
            } else
                removeWebView()
        } else {
            if (webView?.canGoBack() == true) {
                webView.goBack()
            } else {
                finish()
            }
        }
    }

    private fun startCollectingUi() {
        lifecycleScope.launch {
            navigator.events().collect { event ->
                when (event) {
                    is UiEvent.OpenGame -> {
                        // In the callback, a true flag drops the secondary view and allows the
                        // main view's history to be cleared, and a non-null uri is then loaded in
                        // the main view, so one callback can both close the overlay and navigate
                        // the game page.
                        webView = binding.overlayView.createWebView(this@PlayGameActivity, this@PlayGameActivity, event.pageType(), event.url(), event.gameCode()) { uri, removeWebView ->
                            if (removeWebView)  {
                                removeWebView()
                                binding.webView.setClearHistoryAllowed(true)
                            }
                            if (uri != null) {
                                binding.webView.loadUrl(uri)
                            }
                        }
                        binding.webViewContainer.addView(webView)
                    }
                    is UiEvent.TopNavigation -> binding.overlayView.setTopNavigationVisible(event.visible())
                    UiEvent.Close -> finish()
                    UiEvent.RemoveWebView -> removeWebView()
                }
            }
        }
    }

    private fun removeWebView(): Boolean {
        val removed = webView != null
        if (webView != null) {
            binding.webViewContainer.removeView(webView)
            // The overlay buttons are shown again once the secondary view is gone.
            binding.overlayView.setButtonsVisible(true)
            webView = null
        }
        return removed
    }

    private fun launchGame() {
        loadWebView()
        // The page is loaded in every case, but the launch event is logged only when a "url_param"
        // extra was supplied.
        if (launchUrl != null) {
            AnalyticsTracker.logEvent("casino_game_launch") { param("name", gameCode) }
        }
    }

    private fun loadWebView() {
        // Quick-deposit requests from the page are forwarded to the navigator.
        binding.webView.loadPage(this, this, "PLAYGAME", launchUrl, gameCode, { navigator.openQuickDeposit(it) })
    }

    companion object
}
