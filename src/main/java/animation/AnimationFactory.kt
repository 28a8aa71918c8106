/*
 * Builds view animations in code: a delayed fade-in and a horizontal shake, timed with the
 * platform's standard animation durations.
 */
package animation

import android.content.Context
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation

/**
 * The banner animations, built in code.
 */
object AnimationFactory {

    fun getFadeInWithDelay(context: Context, delay: Long): Animation = AlphaAnimation(0f, 1f).apply {
        // The fade waits for delay milliseconds, then runs for the medium animation time.
        startOffset = delay
        duration = context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
    }

    /** A short side-to-side shake. */
    fun getWobble(context: Context): Animation {
        // Converts 8 dp into pixels; at a density of 3 this is 24 px, giving offsets from -24 to
        // +24.
        val distance = 8 * context.resources.displayMetrics.density
        return TranslateAnimation(-distance, distance, 0f, 0f).apply {
            // CycleInterpolator(2f) makes the translation swing through two sine cycles within the
            // short animation time.
            interpolator = CycleInterpolator(2f)
            duration = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        }
    }
}
