/*
 * Decides which link loads the app's web view takes over, and clears the back history once after a
 * page finishes. handle checks in order: the app's own scheme, a `target=_blank` query, then a
 * file extension, and otherwise asks VegasWebView. Every case but the last returns true, so the
 * web view does not load the URL itself. setClearHistoryAllowed arms a one-shot clear that
 * onPageFinished spends, and updateUrl with isMain disarms it.
 */
package fortuna.vegas.android.presentation.webview

import android.content.Context
import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import gameurl.WebViewListener

/**
 * Web view client of the app's pages. Links back into the app (`ftnvegashr://close`, the lobby)
 * close the page, downloads go to [handleFileUri], a new tab to [newTabHandler]; the history is
 * cleared once a page has loaded when allowed.
 */
class VegasWebViewClient(
    private val context: Context,
    private val webView: VegasWebView,
    private val listener: WebViewListener?,
    private val type: String?,
    private val gameCode: String?,
    private val chat: Boolean,
    private val openNewTab: (String?) -> Unit,
    private val handleFileUri: (Uri) -> Any?,
    private val clearHistory: () -> Unit,
    private val loadUrl: (String?, Boolean) -> Unit,
    private val stopLoading: () -> Unit,
    private val newTabHandler: (String) -> Unit,
) : WebViewClient() {

    /**
     * One-shot flag: set by setClearHistoryAllowed, cleared by the next finished page or by a
     * main-page updateUrl.
     */
    private var clearHistoryAllowed = false
    private var pendingPermission: PermissionRequest? = null

    /**
     * The page this view shows; [isMain] marks the page it was opened with.
     */
    fun updateUrl(url: String?, isMain: Boolean) {
        if (isMain) clearHistoryAllowed = false
    }

    fun setClearHistoryAllowed(allow: Boolean) {
        clearHistoryAllowed = allow
    }

    /**
     * A camera request the page made waits for the app's permission.
     */
    fun requestPermission(request: PermissionRequest) {
        pendingPermission = request
    }

    fun onPermissionGranted(view: VegasWebView?) {
        // Grants every resource the page asked for; nulling the request afterwards makes a second
        // call do nothing.
        pendingPermission?.let { it.grant(it.resources) }
        pendingPermission = null
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
        handle(view, request?.url?.toString())

    /**
     * Older platform versions call this overload; both overloads go through handle, so they behave
     * the same.
     */
    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = handle(view, url)

    private fun handle(view: WebView?, url: String?): Boolean {
        val uri = url?.let(Uri::parse) ?: return false
        when {
            uri.scheme == APP_SCHEME && uri.host == "close" -> {
                stopLoading()
                listener?.onCloseRequested()
            }
            uri.scheme == APP_SCHEME && uri.host == "game" -> loadUrl(uri.getQueryParameter("url"), true)
            uri.getQueryParameter("target") == "_blank" -> if (chat) openNewTab(url) else newTabHandler(url)
            // Takes the extension of the last path segment and lowercases it, so `Report.PDF`
            // gives `pdf`. A segment without a dot gives an empty string, which matches nothing.
            uri.lastPathSegment?.substringAfterLast('.', "")?.lowercase() in FILE_TYPES -> handleFileUri(uri)
            else -> return webView.shouldOverrideUrlLoading(view, url)
        }
        return true
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (clearHistoryAllowed) {
            clearHistory()
            clearHistoryAllowed = false
        }
    }

    private companion object {
        const val APP_SCHEME = "ftnvegashr"
        val FILE_TYPES = setOf("pdf", "apk", "zip")
    }
}
