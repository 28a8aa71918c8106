/*
 * A stateless set of animation factories for views: each companion function inflates a new
 * Animation from an animation resource through AnimationUtils and, in some cases, adjusts the
 * duration or start offset of that one instance before returning it. Callers get their own object
 * on every call, so changing a returned animation does not affect other callers. A separate helper
 * puts an animated vector drawable on an ImageView and starts it at once.
 */
package app.animation

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import res.AnimRes

/**
 * Factory for loading animation presets from animation XML resources.
 *
 * Each method returns an [Animation] instance loaded from XML.
 */
abstract class AnimationPresets {

    /**
     * Members sit in the companion object, so they are called on the class itself and the abstract
     * class never has to be instantiated.
     */
    companion object {

        // ----------------------------
        // Basic Animation Accessors
        // ----------------------------

        fun getDefaultAnimation(context: Context): Animation =
            AnimationUtils.loadAnimation(context, AnimRes.defaultAnim)

        /**
         * The default of 300 ms replaces whatever duration the fadeIn resource sets, even when the
         * caller passes no value.
         */
        fun getFadeInWithDuration(context: Context, duration: Long = 300L): Animation =
            AnimationUtils.loadAnimation(context, AnimRes.fadeIn).apply {
                // Only the fresh instance from this call is changed, because loadAnimation
                // inflates a new Animation every time.
                this.duration = duration
            }

        fun getFadeOut(context: Context): Animation =
            AnimationUtils.loadAnimation(context, AnimRes.fadeOut)

        fun getSlideIn(context: Context): Animation =
            AnimationUtils.loadAnimation(context, AnimRes.slideIn)

        fun getSlideOut(context: Context): Animation =
            AnimationUtils.loadAnimation(context, AnimRes.slideOut)

        fun getZoomIn(context: Context): Animation =
            AnimationUtils.loadAnimation(context, AnimRes.zoomIn)

        fun getFadeInWithDelay(context: Context, delay: Long): Animation =
            AnimationUtils.loadAnimation(context, AnimRes.fadeInDelay).apply {
                // The start offset holds the animation back after it is started; for example, a
                // delay of 500 starts the fade half a second after startAnimation.
                startOffset = delay
            }

        /**
         * A default of 0 still replaces any start offset written in the bounce resource, so the
         * animation then plays with no wait.
         */
        fun getBounceWithDelay(context: Context, delay: Long = 0L): Animation =
            AnimationUtils.loadAnimation(context, AnimRes.bounce).apply {
                startOffset = delay
            }

        fun getShakeWithDelay(context: Context, delay: Long = 0L): Animation =
            AnimationUtils.loadAnimation(context, AnimRes.shake).apply {
                startOffset = delay
            }

        fun getRotate(context: Context): Animation =
            AnimationUtils.loadAnimation(context, AnimRes.rotate)

        fun getPulse(context: Context): Animation =
            AnimationUtils.loadAnimation(context, AnimRes.pulse)

        fun getBlink(context: Context): Animation =
            AnimationUtils.loadAnimation(context, AnimRes.blink)

        fun getWobble(context: Context): Animation =
            AnimationUtils.loadAnimation(context, AnimRes.wobble)

        /**
         * getCenteredExit below loads the same scaleDown resource, so the two functions return
         * matching animations.
         */
        fun getScaleDown(context: Context): Animation =
            AnimationUtils.loadAnimation(context, AnimRes.scaleDown)

        /** The exit of centred content: it shrinks towards its middle. */
        fun getCenteredExit(context: Context): Animation =
            AnimationUtils.loadAnimation(context, AnimRes.scaleDown)

        /**
         * Sets an AnimatedVectorDrawable icon on the given [ImageView].
         * Starts the animation immediately. Does nothing when [view] is null.
         *
         * @param imageView ImageView to display the animated icon.
         * @param resId Drawable resource ID (AnimatedVectorDrawable).
         */
        fun setVectorIcon(view: View?, imageView: ImageView, resId: Int) {
            // The view argument is only checked for null and is not otherwise used.
            view?.let {
                // The drawable is built with the ImageView's own context, so its theme and
                // resources are used.
                val animatedDrawable = AnimatedVectorDrawableCompat.create(imageView.context, resId)
                imageView.setImageDrawable(animatedDrawable)
                // create can return null; the ImageView is then cleared and nothing is started.
                animatedDrawable?.start()
            }
        }
    }
}
