/*
 * Exposes the layout animation id under its resource name for the account screen.
 */
package res

import fortuna.vegas.android.R

/**
 * Animations of the account screen: R's ids under these names.
 */
object ResourceAnimations {
    val layout_animation = R.anim.layout_animation
}
