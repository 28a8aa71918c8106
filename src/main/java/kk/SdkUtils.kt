/*
 * Small platform helpers: reading an SSO token from a URL, checking notification permission,
 * setting up a divided vertical list and loading a picture at a fixed width.
 */
package kk

import android.net.Uri

/** The temporary SSO token in a page URL's query ("token" or "temporaryToken"), if any. */
fun extractTemporaryToken(url: String): String? {
    val uri = Uri.parse(url)
    // "token" wins whenever it is present, even if empty; an empty result becomes null.
    return (uri.getQueryParameter("token") ?: uri.getQueryParameter("temporaryToken"))?.takeIf { it.isNotEmpty() }
}

/** Whether the user lets the app post notifications. */
fun android.content.Context.areNotificationsEnabled(): Boolean =
    androidx.core.app.NotificationManagerCompat.from(this).areNotificationsEnabled()

/** A vertical list with the given divider drawable between rows. */
fun androidx.recyclerview.widget.RecyclerView.setupLayout(context: android.content.Context, divider: Int) {
    // Replaces any layout manager the list had.
    layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
    val decoration = androidx.recyclerview.widget.DividerItemDecoration(context, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL)
    // If the drawable cannot be found, the decoration keeps its default divider.
    androidx.core.content.ContextCompat.getDrawable(context, divider)?.let(decoration::setDrawable)
    addItemDecoration(decoration)
}

/** Loads a picture URL into this view at the given width (height follows the picture's ratio). */
fun android.widget.ImageView.loadImageWithWidth(imageUrl: String?, animate: Boolean = true, width: Int) {
    var request = com.bumptech.glide.Glide.with(this).load(imageUrl).override(width, com.bumptech.glide.request.target.Target.SIZE_ORIGINAL)
    // Without animation the picture appears at once, with no fade.
    if (!animate) request = request.dontAnimate()
    request.into(this)
}
