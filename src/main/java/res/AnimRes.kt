package res

import fortuna.vegas.android.R

/**
 * Animations: R's ids under these names.
 */
object AnimRes {
    val layoutAnimation = R.anim.layout_animation
}
