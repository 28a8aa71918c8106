/*
 * Exposes the toolbar icon's drawable resource id to callers outside R.
 */
package res

import fortuna.vegas.android.R

/**
 * Drawables of the account screens: R's ids under these names.
 */
object Drawables {
    val toolbarIcon = R.drawable.toolbar_icon
}
