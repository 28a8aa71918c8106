/*
 * A fragment that hosts an in-app web view for the account type and URL given in its arguments.
 * onCreateView inflates the binding, then onViewCreated reads the arguments, loads the page with
 * this fragment as the WebPageScreen listener, and marks chat as read for the chat account type.
 * Camera permission results and activity results are forwarded to the web view. onStop stops the
 * game engine, and onDestroy logs the close and tears the web view down before dropping the
 * binding.
 */
package fortuna.vegas.android.presentation.webview

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base.BaseFragment
import ui.binding.AuthorizedWebViewBinding
import app.chat.ChatViewModel
import com.nuvei.cashier.CashierHelper
import app.dispatch.PermissionChecker
import game.GameEngine
import fortuna.vegas.android.presentation.main.MainNavigator
import gameurl.WebPageScreen
import dralalor.DralaLor
import app.game.GameMessageType
import org.koin.android.ext.android.inject
import ui.toolbar.ToolbarConfig

class AuthorizedWebView : BaseFragment(), WebPageScreen {
    /**
     * Both are read from arguments in onViewCreated and stay null when a key is absent; they are
     * passed on unchanged to loadPage.
     */
    private var uri: String? = null
    private var accountType: String? = null
    private var binding: AuthorizedWebViewBinding? = null
    private val logger: DralaLor by inject()

    private val gameEngine: GameEngine by inject()

    private val chatManager: ChatViewModel by inject()

    /**
     * Toolbar state: flag inactive, never loading, and the default config with a null argument.
     */
    override fun isFlagActive(): Boolean = false
    override fun isLoading(): Boolean
        = false
    override fun getState(): ToolbarConfig
        = ToolbarConfig.DefaultConfig(null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument keys are case-sensitive: "accountType" and "Uri".
        accountType = arguments?.getString("accountType")
        uri = arguments?.getString("Uri")
        // Must run after onCreateView has set the binding; when the binding or the activity is
        // null, nothing is loaded.
        initWebView()
        openChatIfRequested()
    }

    private fun openChatIfRequested() {
        if (accountType == "vegas_chat") {
            chatManager.markChatRead()
        }
    }

    override fun onCloseRequested() {
        MainNavigator.navigateBack()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The web view client is told only when CAMERA is among the granted permissions and the
        // request code also matches.
        if (PermissionChecker.isPermissionGranted(permissions, grantResults, Manifest.permission.CAMERA)) {
            // request code of the web view's camera access
            if (requestCode == 124002) {
                binding?.webView?.getVegasWebViewClient()?.onPermissionGranted(binding?.webView)
            }
        }
    }

    fun initWebView() {
        // Returns without loading when the fragment is not attached to an activity.
        val activity= activity ?: return
        binding?.webView?.apply {
            loadPage(
                activity = activity,
                listener = this@AuthorizedWebView,
                type = accountType,
                url = uri
            )
            // Only the "vegas_deposit" account type also hands the web view and activity to
            // CashierHelper.q, after loadPage has been called.
            if(accountType=="vegas_deposit") {
                CashierHelper.q(this, activity)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        CashierHelper.s()
        // The log entry is keyed by CLOSE_WEBVIEW's settingName, with an empty value.
        logger.saveEntry(GameMessageType.CLOSE_WEBVIEW.settingName, "")
        // Teardown pauses the view, detaches its children and stops timers before destroy, which
        // comes last because a destroyed WebView must not be used again; pauseTimers acts on every
        // WebView in the process.
        binding?.webView?.run {
            clearCache(true)
            clearHistory()
            onPause()
            removeAllViews()
            destroyDrawingCache()
            pauseTimers()
            destroy()
        }
        binding = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AuthorizedWebViewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * super.onActivityResult runs only if the web view invokes the passed callback; when the
     * binding or web view is null, the safe call skips everything, including super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        binding?.webView?.onActivityResultWithCallback(
            requestCode,
            resultCode,
            data,
            binding?.webView ?: return,
            { super.onActivityResult(requestCode, resultCode, data) }
        )
    }

    override fun onStop() {
        super.onStop()
        // Called on every stop of the fragment, not only when it is destroyed.
        gameEngine.stop()
    }

    companion object
}
