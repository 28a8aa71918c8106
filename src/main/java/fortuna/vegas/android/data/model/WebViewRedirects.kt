/*
 * Holds two URL lists, back and lobby, with a custom string form.
 */
package fortuna.vegas.android.data.model

data class WebViewRedirects(
    val backUrls: List<String>,
    val lobbyUrls: List<String>
) {
    override fun toString(): String {
        return "WebViewUrls(backUrls=$backUrls, lobbyUrls=$lobbyUrls)"
    }
}
