/*
 * Drives a hold-to-confirm gesture. Touch down starts a 3-second progress animation from 0 to 1
 * and a matching countdown timer. Touch up, or the timer finishing, cancels both and animates
 * progress back down to 0. Progress and the pressed flag are exposed as read-only StateFlows. The
 * pressed flag turns true only when the full hold completes, and stays true until reset is called.
 */
package panic

import android.animation.ValueAnimator
import android.os.CountDownTimer
import android.view.animation.DecelerateInterpolator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class PanicAnimationHelper {
    private val progressState = MutableStateFlow(ProgressValue(0f))
    val progress = progressState.asStateFlow()

    private val pressedState = MutableStateFlow(PressedState(false))
    val pressedFlow = pressedState.asStateFlow()

    /**
     * Milliseconds held in the current press. The timer updates it each 20 ms tick, and
     * startRelease turns it into the release animation's starting fraction.
     */
    private var elapsedMillis: Long = 0

    private val pressAnimator =
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 3_000
            interpolator = DecelerateInterpolator(2f)
            addUpdateListener {
                progressState.value = ProgressValue(it.animatedValue as Float)
            }
        }

    private val releaseAnimator =
        ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 1_500
            interpolator = DecelerateInterpolator(2f)
            addUpdateListener {
                progressState.value = ProgressValue(it.animatedValue as Float)
            }
        }

    // The button counts as pressed once it has been held for the whole duration
    private val holdTimer =
        object : CountDownTimer(3_000, 20) {
            override fun onTick(millis: Long) {
                // onTick receives the time remaining, so 1,800 ms left gives 1,200 ms held.
                elapsedMillis = 3_000 - millis
            }

            override fun onFinish() {
                pressedState.value = PressedState(true)
                // Zeroing here makes the release that follows start from 0.
                elapsedMillis = 0
                startRelease()
            }
        }

    fun onTouchDown() {
        startPress()
    }

    fun onTouchUp() {
        startRelease()
    }

    /**
     * Only clears the pressed flag; progress, animators and timer are left untouched.
     */
    fun reset() {
        pressedState.value = PressedState(false)
    }

    private fun startPress() {
        elapsedMillis = 0
        // Cancelling the release first stops it from writing progress while the press animator
        // runs.
        releaseAnimator.cancel()
        holdTimer.start()
        pressAnimator.start()
    }

    private fun startRelease() {
        holdTimer.cancel()
        pressAnimator.cancel()

        // Releasing after 1,200 ms gives 0.4, so progress animates from 0.4 to 0 over 1.5 s.
        val totalProgress = elapsedMillis / 3_000f

        releaseAnimator.apply {
            setFloatValues(totalProgress, 0f)
            start()
        }
    }

    companion object
}
