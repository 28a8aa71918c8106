/*
 * Re-exposes animation resource ids from R under the names the callers use. Each value is the
 * integer id, not a loaded animation.
 */
package res

import fortuna.vegas.android.R

/**
 * The app's view animations by their callers' names.
 */
object AnimRes {
    val defaultAnim = R.anim.default_anim
    val fadeIn = R.anim.fade_in
    val fadeInDelay = R.anim.fade_in_delay
    val fadeOut = R.anim.fade_out
    val bounce = R.anim.bounce
    val blink = R.anim.blink
    val pulse = R.anim.pulse
    val rotate = R.anim.rotate
    val scaleDown = R.anim.scale_down
    val shake = R.anim.shake
    val slideIn = R.anim.slide_in
    val slideOut = R.anim.slide_out
    val wobble = R.anim.wobble
    val zoomIn = R.anim.zoom_in
    val layoutAnimation = R.anim.layout_animation
    val gamesLayoutAnimation = R.anim.games_layout_animation
}
