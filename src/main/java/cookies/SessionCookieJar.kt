/*
 * Keeps cookies in a map keyed by name, scheme, domain and path, and mirrors the persistent ones
 * in shared preferences. The constructor reloads them, saveFromResponse adds, replaces or drops
 * them, and loadForRequest purges expired ones before returning those that match the URL. The
 * methods that read or change the map are synchronized on the jar.
 */
package cookies

import android.content.Context
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The one cookie store of the app: the backend's session cookies, kept for every later call of the
 * app's HTTP client and handed to the web views (WebViewCookieSync.applyCookies). Saved in its own
 * preferences so a kept login survives a restart.
 */
class SessionCookieJar(context: Context) : CookieJar {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val cookies = mutableMapOf<String, Cookie>()

    init {
        // Each key is the name, a space, then the URL the cookie belongs to. The part after the
        // first space is parsed back as that URL, and entries that cannot be read are skipped.
        prefs.all.forEach { (key, value) ->
            val url = key.substringAfter(' ').toHttpUrlOrNull() ?: return@forEach
            Cookie.parse(url, value.toString())?.let { cookies[key] = it }
        }
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val editor = prefs.edit()
        for (cookie in cookies) {
            val key = "${cookie.name} ${if (cookie.secure) "https" else "http"}://${cookie.domain}${cookie.path}"
            // An already expired cookie deletes both copies, which is how a server removes a
            // cookie.
            if (cookie.expiresAt < System.currentTimeMillis()) {
                this.cookies.remove(key)
                editor.remove(key)
            } else {
                this.cookies[key] = cookie
                // Session cookies live only in memory, and any stored copy is removed.
                if (cookie.persistent) editor.putString(key, cookie.toString()) else editor.remove(key)
            }
        }
        editor.apply()
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        // Drops cookies that have expired since they were saved.
        cookies.entries.removeAll { it.value.expiresAt < now }
        return cookies.values.filter { it.matches(url) }
    }

    /** The cookies for [url] as `name=value` texts, as a web view's cookie manager takes them. */
    fun cookiesFor(url: String): List<String> =
        url.toHttpUrlOrNull()?.let { loadForRequest(it) }.orEmpty().map { "${it.name}=${it.value}" }

    @Synchronized
    fun clear() {
        cookies.clear()
        prefs.edit().clear().apply()
    }

    private companion object {
        const val PREFS_NAME = "session_cookies"
    }
}
