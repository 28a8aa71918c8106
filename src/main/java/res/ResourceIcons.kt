/*
 * Exposes the animated refresh drawable's id for the account screen.
 */
package res

import fortuna.vegas.android.R

/**
 * Animated icons of the account screen: R's ids under these names.
 */
object ResourceIcons {
    val refresh_animated = R.drawable.refresh_animated
}
