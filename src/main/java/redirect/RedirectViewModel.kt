/*
 * Reads the login's pending target once and ends in exactly one call to openUrl or fallback. A URL
 * type is resolved through ClientService on the IO dispatcher, and the result is switched back to
 * Main before either callback runs.
 */
package redirect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ClientService
import kk.handleApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Opens the page that waited for the login ([PendingRedirect]): a URL as it is, a URL type
 * through client/getUrlResponse.
 */
class RedirectViewModel(
    private val clientService: ClientService,
) : ViewModel() {

    fun hasRedirect(): Boolean = PendingRedirect.target != null

    fun handleRedirect(openUrl: (String) -> Unit, fallback: () -> Unit) {
        // take() clears the target, so a second call goes straight to fallback.
        val target = PendingRedirect.take() ?: return fallback()
        // Any target starting with "http", https included, opens as it is without a network call.
        if (target.startsWith("http")) return openUrl(target)
        viewModelScope.launch(Dispatchers.IO) {
            clientService.fetchUrls(target).handleApiResult(
                onSuccess = { details ->
                    val url = details.urls?.url
                    withContext(Dispatchers.Main) { if (url.isNullOrEmpty()) fallback() else openUrl(url) }
                },
                onFailure = { withContext(Dispatchers.Main) { fallback() } }
            )
        }
    }
}
