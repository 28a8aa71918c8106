/*
 * @JvmField exposes the id to Java as a plain static field.
 */
package app.resources

import fortuna.vegas.android.R

/** Drawable ids named by the SDK code (push icon). */
object Drawables {
    @JvmField val ic_notification = R.drawable.ic_notification
}
