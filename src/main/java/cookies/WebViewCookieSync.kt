/*
 * Copies only the cookies that match the API base URL into the platform cookie manager, after
 * turning on first-party and third-party cookie acceptance for the given web view. It then
 * flushes, so the cookies reach persistent storage.
 */
package cookies

import android.webkit.CookieManager
import android.webkit.WebView
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Hands the backend session's cookies from the app's HTTP client to a web view, so a page opened
 * from the app (a game, the deposit) runs in the player's session.
 */
class WebViewCookieSync(private val cookieJar: SessionCookieJar) : KoinComponent {

    private val persistence: DataPersistence by inject()

    fun applyCookies(webView: WebView) {
        val manager = CookieManager.getInstance()
        manager.setAcceptCookie(true)
        manager.setAcceptThirdPartyCookies(webView, true)
        val url = persistence.apiBaseUrl
        cookieJar.cookiesFor(url).forEach { manager.setCookie(url, it) }
        manager.flush()
    }
}
