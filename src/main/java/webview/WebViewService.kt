/*
 * Resolves a target to a web address and passes it on, or opens it in another app. resolve hands
 * an address that has a scheme straight to the callback. Otherwise it asks ClientService on the
 * main dispatcher and calls back only on success with a non-null URL, so on failure the callback
 * is never called.
 */
package webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import api.ClientService
import kk.handleApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Turns what a screen wants to show into a web address, and opens addresses outside the app.
 * An address with a scheme is used as it is; a bare name (`vegas_deposit`) is a page's URL type,
 * whose address `client/getUrlResponse` gives. Registered twice: `named("WebView")` for the app's
 * web view and `named("Browser")` for the phone's browser.
 */
class WebViewService(private val context: Context, private val clientService: ClientService) {

    /**
     * SupervisorJob keeps one failed lookup from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun resolve(url: String, block: (String) -> Unit) {
        if (Uri.parse(url).scheme != null) {
            block(url)
            return
        }
        scope.launch {
            clientService.fetchUrls(url).handleApiResult(onSuccess = { details ->
                details.urls?.url?.let(block)
            })
        }
    }

    fun open(url: String) = resolve(url) { address ->
        try {
            // NEW_TASK is required when the context is not an activity; if no app can open the
            // address, nothing happens.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(address)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            return@resolve
        }
    }
}
