/*
 * A name paired with a URL; both may be null.
 */
package app.api

data class SiteItem(
    val name: String?,
    val url: String?
)
