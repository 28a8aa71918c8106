package kk

import android.net.Uri

/** The temporary SSO token in a page URL's query ("token" or "temporaryToken"), if any. */
fun extractTemporaryToken(url: String): String? {
    val uri = Uri.parse(url)
    return (uri.getQueryParameter("token") ?: uri.getQueryParameter("temporaryToken"))?.takeIf { it.isNotEmpty() }
}
