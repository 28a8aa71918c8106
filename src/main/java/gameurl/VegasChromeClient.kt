/*
 * Routes window and file-chooser requests from pages to functions the host passes in. For a file
 * input it stores the page's callback before starting the chooser, so the activity result can find
 * it.
 */
package gameurl

import android.content.Context
import android.net.Uri
import android.os.Message
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Chrome client of the app's web views: new windows become new tabs, file inputs open the file
 * chooser, and a page closing its window closes the screen.
 */
class VegasChromeClient(
    private val context: Context,
    private val listener: WebViewListener?,
    private val openNewTab: (String?) -> Unit,
    private val setUploadMessage: (ValueCallback<Array<Uri>>?) -> Unit,
    private val openFileChooser: (ValueCallback<Array<Uri>>) -> Unit,
    private val stopLoading: () -> Unit,
) : WebChromeClient() {

    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        // The new window's URL is read from the link last hit in the view; returning false tells
        // the engine that no window was created.
        val url = view?.hitTestResult?.extra
        if (url != null) openNewTab(url)
        return false
    }

    override fun onCloseWindow(window: WebView?) {
        stopLoading()
        listener?.onCloseRequested()
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        if (filePathCallback == null) return false
        setUploadMessage(filePathCallback)
        openFileChooser(filePathCallback)
        // Returning true promises the engine that the callback will be answered later.
        return true
    }
}
