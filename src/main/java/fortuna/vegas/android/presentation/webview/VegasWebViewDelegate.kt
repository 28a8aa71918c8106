/*
 * Default methods that a web view host mixes in to act on what a page hands out of the browser
 * engine. A file upload spans two calls. VegasChromeClient stores the page's callback and calls
 * openFileChooser, then the host passes its activity result to onActivityResult, which answers
 * that callback and forgets it. URLs with non-web schemes and new-tab pages go to other apps
 * through ACTION_VIEW; a missing handler app is swallowed, not thrown.
 */
package fortuna.vegas.android.presentation.webview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.lifecycle.LifecycleOwner
import gameurl.GameUrlViewModel
import gameurl.WebViewListener
import result.ResultFlow

/**
 * What the app's web views do outside the page: files, new tabs, the file chooser and its result,
 * and links that leave the web view.
 */
interface VegasWebViewDelegate {

    /**
     * A file the page offers is handed to an app that can show it.
     */
    fun handleFileUri(activity: Activity?, uri: Uri): Boolean = activity?.let {
        // Returns true only when a viewer was started; the read-grant flag lets the receiving app
        // read the URI's content.
        try {
            it.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    } ?: false

    /**
     * A new tab opens in the browser.
     */
    fun openNewTab(context: Context?, url: String?) {
        if (context == null || url.isNullOrEmpty()) return
        try {
            // NEW_TASK is needed because the context passed in may not be an Activity.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            return
        }
    }

    fun openFileChooser(activity: Activity?, filePathCallback: ValueCallback<Array<Uri>>) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
        try {
            // With no activity the callback gets null at once, so the page's file input is not
            // left waiting.
            activity?.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST)
                ?: filePathCallback.onReceiveValue(null)
        } catch (e: ActivityNotFoundException) {
            filePathCallback.onReceiveValue(null)
        }
    }

    /**
     * Hands a chosen file back to the page waiting for it; true when the result was the chooser's.
     */
    fun onActivityResult(webView: VegasWebView, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != FILE_CHOOSER_REQUEST) return false
        // parseResult gives null when the chooser was cancelled, which tells the page nothing was
        // picked. The callback is then dropped, so it is answered only once.
        webView.getUploadMessage()?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
        webView.setUploadMessage(null)
        return true
    }

    /**
     * Any other result goes on to [callback].
     */
    fun onActivityResultWithCallback(requestCode: Int, resultCode: Int, data: Intent?, webView: VegasWebView, callback: () -> Unit) {
        if (!onActivityResult(webView, requestCode, resultCode, data)) callback()
    }

    /**
     * Links to other apps (mail, phone, market, intents) leave the web view.
     */
    fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val scheme = url?.let { Uri.parse(it).scheme } ?: return false
        // For example, `mailto:a@b` has the scheme mailto and goes to openNewTab, while an https
        // or relative URL stays in the web view.
        if (scheme == "http" || scheme == "https" || scheme == "about" || scheme == "data" || scheme == "file") return false
        openNewTab(view?.context, url)
        return true
    }

    /**
     * A new tab of a URL type is first turned into its page, then loaded where [loadNewTab]
     * says, or in this view.
     */
    fun handleNewTab(
        vegasDiskCache: GameUrlViewModel?,
        cacheOtherUrlParams: LifecycleOwner?,
        view: WebView?,
        request: String?,
        listener: WebViewListener?,
        cacheInterceptedUrl: Boolean,
        tryCacheMultivariantResource: ((String) -> Unit)?
    ) {
        if (request.isNullOrEmpty()) return
        // Without a caching function, the page loads straight into the given view.
        val load: (String) -> Unit = tryCacheMultivariantResource ?: { view?.loadUrl(it) }
        if (cacheInterceptedUrl && vegasDiskCache != null && cacheOtherUrlParams != null) {
            // Only a Success with data loads the page; any other result asks the listener to close
            // the screen.
            vegasDiskCache.fetchUrl(request).observe(cacheOtherUrlParams) { result ->
                when (result) {
                    is ResultFlow.Success -> result.data?.let(load)
                    else -> listener?.onCloseRequested()
                }
            }
        } else {
            load(request)
        }
    }

    companion object {
        /**
         * onActivityResult claims every result with this code, so no other request of the host may
         * use it.
         */
        const val FILE_CHOOSER_REQUEST = 124001
    }
}
