/*
 * Hosts a web page inside a WebView, with settings and clients chosen by page type. loadPage
 * records the activity, listener, page type and game code, then configure reads those fields to
 * build the settings, a VegasChromeClient and a VegasWebViewClient, and only then is the URL
 * loaded. The clients' callbacks call back into this view's VegasWebViewDelegate methods and its
 * uploadMessage field. The view is its own LifecycleOwner, RESUMED while attached to a window and
 * DESTROYED once detached.
 */
package fortuna.vegas.android.presentation.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.webkit.WebViewAssetLoader
import cookies.WebViewCookieSync
import kk.configureWebView
import gameurl.GameUrlViewModel
import gameurl.VegasChromeClient
import gameurl.WebViewListener
import dralalor.DralaLor
import app.game.GameMessageType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VegasWebView : WebView, VegasWebViewDelegate, LifecycleOwner, KoinComponent {
    private val lifecycleRegistry = LifecycleRegistry(this)
    private var listener: WebViewListener? = null
    private var assetLoader: WebViewAssetLoader? = null
    private var activity: Activity? = null
    companion object
    private var pageType: String? = null
    private var gameCode: String? = null
    /**
     * Each of these overrides runs the default body from VegasWebViewDelegate; the qualified super
     * selects that interface's implementation.
     */
    override fun handleFileUri(activity: Activity?, uri: Uri) = super<VegasWebViewDelegate>.handleFileUri(activity, uri)
    override fun openNewTab(context: Context?, url: String?) { super<VegasWebViewDelegate>.openNewTab(context, url) }
    override fun openFileChooser(activity: Activity?, filePathCallback: ValueCallback<Array<Uri>>) = super<VegasWebViewDelegate>.openFileChooser(activity, filePathCallback)
    override fun onActivityResult(webView: VegasWebView, requestCode: Int, resultCode: Int, data: Intent?) = super<VegasWebViewDelegate>.onActivityResult(webView, requestCode, resultCode, data)
    override fun onActivityResultWithCallback(requestCode: Int, resultCode: Int, data: Intent?, webView: VegasWebView, callback: () -> Unit) = super<VegasWebViewDelegate>.onActivityResultWithCallback(requestCode, resultCode, data, webView, callback)
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?) = super<VegasWebViewDelegate>.shouldOverrideUrlLoading(view, url)
    override fun handleNewTab(vegasDiskCache: GameUrlViewModel?, cacheOtherUrlParams: LifecycleOwner?, view: WebView?, request: String?, listener: WebViewListener?, cacheInterceptedUrl: Boolean, tryCacheMultivariantResource: ((String) -> Unit)?) = super<VegasWebViewDelegate>.handleNewTab(vegasDiskCache, cacheOtherUrlParams, view, request, listener, cacheInterceptedUrl, tryCacheMultivariantResource)
    /**
     * The file-chooser callback: the chrome client stores it here, and it is read and reset
     * through getUploadMessage and setUploadMessage.
     */
    private var uploadMessage: ValueCallback<Array<Uri>>? = null
    private var chromeClient: VegasChromeClient? = null
    /**
     * configure creates a new client on every loadPage, so a client passed to
     * setVegasWebViewClient lasts only until the next load.
     */
    private var vegasWebViewClient: VegasWebViewClient? = null
    fun getVegasWebViewClient() = vegasWebViewClient
    fun setVegasWebViewClient(client: VegasWebViewClient?) { vegasWebViewClient = client }
    /**
     * Koin resolves both on first use.
     */
    private val cookieSync: WebViewCookieSync by inject()
    private val logger: DralaLor by inject()
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)
    /**
     * The defaults load new tabs into this same view, and the default loadUrl ignores its Boolean
     * and skips null URLs.
     */
    fun loadPage(activity: Activity, listener: WebViewListener, type: String?, url: String?, gameCode: String? = null, loadNewTab: (String) -> Unit = { tabUrl -> this.loadUrl(tabUrl) }, loadUrl: (String?, Boolean) -> Unit = { newUrl, _ -> if (newUrl != null) this.loadUrl(newUrl) }) {
        // The timers are global and a closed AuthorizedWebView pauses them, so each page starts them again.
        resumeTimers()
        // These fields must be set before configure, which reads them to build the clients.
        this.activity = activity
        this.listener = listener
        this.pageType = type
        this.gameCode = gameCode
        configure(loadUrl, loadNewTab)
        // With a null URL nothing is logged or loaded, but updateUrl below still receives null.
        if(url != null) {
            logger.saveEntry(GameMessageType.LOAD_WEBVIEW.settingName, url)
            this.loadUrl(url)
        }
        vegasWebViewClient?.updateUrl(url, true)
    }
    private fun configure(loadUrl: (String?, Boolean) -> Unit, loadNewTab: (String) -> Unit) {
        // Serves the app's packaged assets under the "/assets/" path.
        context?.let {
            assetLoader =
                WebViewAssetLoader.Builder()
                    .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(it))
                    .build()
        }
        // "vegas_chat" gets an explicit settings list, "PLAYGAME" gets the defaults plus the
        // cookies from cookieSync, and any other type, null included, gets the defaults only.
        if(pageType == "vegas_chat") configureWebView(true, false, false, true, 0, 12, true, true, 2, 0) else if(pageType == "PLAYGAME") { configureWebView();cookieSync.applyCookies(this) } else configureWebView()
        // New windows go to openNewTab, the upload callback is stored in uploadMessage, file
        // choosing uses the activity saved by loadPage, and the last callback stops loading.
        this.chromeClient =
            VegasChromeClient(context, listener, { url -> openNewTab(context, url) }, { uploadMessage = it }, { openFileChooser(activity, it) }, this::stopLoading)
        webChromeClient = this.chromeClient
        vegasWebViewClient = VegasWebViewClient(context, this,
            listener = listener,
            type = pageType,
            gameCode = gameCode,
            chat = pageType != "PLAYGAME",
            { url -> openNewTab(context, url) },
            { uri -> handleFileUri(activity, uri) },
            { this.clearHistory() },
            loadUrl,
            this::stopLoading,
            loadNewTab,
        )
        // The !! cannot fail here, because the client was assigned just above.
        webViewClient = this.vegasWebViewClient!!
    }
    fun setClearHistoryAllowed(allow: Boolean) {
        vegasWebViewClient?.setClearHistoryAllowed(allow)
    }

    override val lifecycle: Lifecycle get() = lifecycleRegistry

    /**
     * Lifecycle observers tied to this view start once it is on screen.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Detaching ends the lifecycle, so observers bound to this view stop when it leaves the
        // window.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    fun getUploadMessage(): ValueCallback<Array<Uri>>? {
        return uploadMessage
    }

    fun setUploadMessage(uploadMessage: ValueCallback<Array<Uri>>?) {
        this.uploadMessage = uploadMessage
    }

    override fun destroy() {
        // The chat is asked to minimize before teardown; the script result is not awaited.
        minimizeChat()
        super.destroy()
    }

    private fun minimizeChat(){
        pageType?.let {
            if(it == "vegas_chat"){
                // The callback receives the script's result as a string.
                evaluateJavascript("Communication.API.chat.minimize();"){
                    onChatMinimized(it)
                }
            }
        }
    }

    private fun onChatMinimized(s: String){}
}
