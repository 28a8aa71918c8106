/*
 * Runs an endless right-to-left carousel of three cards that show recent wins, and swaps a card's
 * item each time it wraps around. startAnimations stores the list and base duration, then
 * setupAnimations runs on the main thread: it sizes the cards, binds the first three items and
 * starts one single-run animator per card. When that run ends, the card's repeating animator takes
 * over and binds the next item on every repeat. All cards share currentIndex, so items are handed
 * out in list order across cards, and the shared isCancelled flag, set by stop or by any failure,
 * halts further swaps.
 */
package app.carousel

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import fortuna.vegas.android.data.model.RecentWin
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.getScreenWidth
import app.model.ItemDimension
import org.koin.core.component.KoinComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import analytics.ErrorLogger
import ui.binding.ItemRowBinding
import kotlin.math.roundToInt

class CarouselAnimator : KoinComponent {

    /**
     * Starts at Show; this class only emits Hide, from setupAnimations when the list holds fewer
     * than three items.
     */
    val visibilityState = MutableStateFlow<CarouselVisibility>(CarouselVisibility.Show)

    /**
     * Coroutine that runs setupAnimations, kept so stop can cancel it if it has not been
     * dispatched yet.
     */
    private var animationJob: Job? = null
    /**
     * Shared stop flag read by every end and repeat listener; once true, no card binds another
     * item or starts its repeating animator until startAnimations clears it.
     */
    private var isCancelled = false
    /**
     * Each single-run animator moves one card from its start offset off the left edge once; each
     * ToEnd animator then loops that card from two widths right to one width left forever. All six
     * are rebuilt on every setupAnimations run.
     */
    private lateinit var valueAnimationFirst: ValueAnimator
    private lateinit var valueAnimationFirstToEnd: ValueAnimator
    private lateinit var valueAnimationSecond: ValueAnimator
    private lateinit var valueAnimationSecondToEnd: ValueAnimator
    private lateinit var valueAnimationThird: ValueAnimator
    private lateinit var valueAnimationThirdToEnd: ValueAnimator
    /**
     * Index of the item most recently bound to any card; it is 2 after the first three bindings,
     * and showNextImage moves it one step, wrapping to 0.
     */
    private var currentIndex = 0
    /**
     * Base time in milliseconds for one card width of travel; startAnimations overwrites it before
     * use.
     */
    private var animationDuration: Long = 60000
    /**
     * Set by startAnimations before setupAnimations reads it.
     */
    private lateinit var imagesUsedForAnimations: List<RecentWin>



    // First Card Animation Function
    private fun translateFirst(binding: ItemRowBinding, valueAnimation: ValueAnimator) {
        // The cast to Float holds because every animator here is built with ofFloat; the value is
        // a horizontal pixel offset from the frame's laid-out place.
        binding.imageFrame.translationX = valueAnimation.animatedValue as Float
    }

    // Second Card Animation Function
    private fun translateSecond(binding: ItemRowBinding, valueAnimation: ValueAnimator) {
        binding.imageFrame.translationX = valueAnimation.animatedValue as Float
    }

    // Third Card Animation Function
    private fun translateThird(binding: ItemRowBinding, valueAnimation: ValueAnimator) {
        binding.imageFrame.translationX = valueAnimation.animatedValue as Float
    }

    // Private Functions for Repeating Animations

    private fun translateFirstToEnd(binding: ItemRowBinding, valueAnimation: ValueAnimator) {
        binding.imageFrame.translationX = valueAnimation.animatedValue as Float

    }

    private fun translateSecondToEnd(binding: ItemRowBinding, valueAnimation: ValueAnimator) {
        binding.imageFrame.translationX = valueAnimation.animatedValue as Float

    }

    private fun translateThirdToEnd(binding: ItemRowBinding, valueAnimation: ValueAnimator) {
        binding.imageFrame.translationX = valueAnimation.animatedValue as Float
    }

    // Helper Functions to Ensure Each Card Has Same Duration and Interpolator

    private fun configureSingle(animator: ValueAnimator): ValueAnimator {
        // The same base duration and a linear interpolator give constant speed, so callers that
        // scale duration by distance keep the cards moving in step.
        animator.duration = animationDuration
        animator.interpolator = LinearInterpolator()
        // Zero repeats makes it run once, so onAnimationEnd fires after a single pass.
        animator.repeatCount = 0
        return animator
    }

    private fun configureRepeating(animator: ValueAnimator): ValueAnimator {
        animator.duration = animationDuration
        animator.interpolator = LinearInterpolator()
        // RESTART jumps back to the start value each cycle, which puts the card back on the right;
        // each restart fires onAnimationRepeat.
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        return animator
    }

    // Utility Functions to Update Images and Navigation Listener

    private fun nextIndex(): Int {
        // Wraps to 0 at or past the last index. With four items, currentIndex 2 gives 3 and
        // currentIndex 3 gives 0.
        return if (currentIndex >= imagesUsedForAnimations.lastIndex) 0 else currentIndex + 1
    }

    private fun emitHideState() {
        // A new IO scope only to call the suspending emit; on a MutableStateFlow, emit sets the
        // value without waiting for collectors.
        CoroutineScope(Dispatchers.IO).launch {
            visibilityState.emit(CarouselVisibility.Hide)
        }
    }

    private fun advanceIndex() {
        // Mirrors nextIndex, so after showNextImage currentIndex points at the item just bound.
        if (imagesUsedForAnimations.lastIndex == currentIndex) {
            currentIndex = 0
        } else {
            currentIndex++
        }
    }

    private fun showNextImage(
        binding: ItemRowBinding,
    ) {
        // Binds the item after currentIndex, then advances. With three items and currentIndex 2,
        // the card gets item 0 and currentIndex becomes 0.
        val winItem = imagesUsedForAnimations[nextIndex()]
        bindRecentWin(binding, winItem)
        advanceIndex()
    }

    private fun bindRecentWin(
        binding: ItemRowBinding,
        winItem: RecentWin,
    ) {
        // load gets the thumbnail, the MEDIUM size and the game name; its trailing lambda opens
        // the game only when gameCode is non-null and does nothing otherwise.
        binding.gameImage.load(
            winItem.thumbnail,
            ItemDimension.MEDIUM,
            winItem.gameName,
        ) {
            winItem.gameCode?.let { gameCode ->
                MainNavigator.navigate(MainEvent.OpenGame(gameCode))
            }
        }
        // Shows the win amount when there is one
        if (!winItem.amount.isNullOrEmpty()) {
            binding.amountText.text = winItem.amount
            binding.amountText.visibility = View.VISIBLE
        } else {
            // GONE hides the amount left over from the previous item on this card and frees its
            // space.
            binding.amountText.visibility = View.GONE
        }
    }

    private fun setupAnimations(
        binding: ConstraintLayout,
        firstImage: ItemRowBinding,
        secondImage: ItemRowBinding,
        thirdImage: ItemRowBinding,
    ) {
        // Each card is half the screen width; at 1080 px, width is 540 and height is 540 * 4 / 6.5
        // = 332.3, truncated to 332.
        val width = (getScreenWidth() * 0.50).roundToInt()
        // Cards keep a 6.5:4 aspect ratio
        val height = (width * (4.0 / 6.5)).toInt()
        // All three frames get the same size, which the offsets below rely on, since each offset
        // is a multiple of width.
        firstImage.imageFrame.layoutParams.width = width
        secondImage.imageFrame.layoutParams.width = width
        thirdImage.imageFrame.layoutParams.width = width
        firstImage.imageFrame.layoutParams.height = height
        secondImage.imageFrame.layoutParams.height = height
        thirdImage.imageFrame.layoutParams.height = height

        // Three cards need three starting items; with fewer, the carousel is hidden and this run
        // creates no animator.
        if (imagesUsedForAnimations.size < 3) {
            emitHideState()
            binding.visibility = View.GONE
        } else {
            bindRecentWin(firstImage, imagesUsedForAnimations[0])
            bindRecentWin(secondImage, imagesUsedForAnimations[1])
            bindRecentWin(thirdImage, imagesUsedForAnimations[2])
            // Items 0 to 2 are on screen, so the next item handed out is index 3, or 0 for a list
            // of three.
            currentIndex = 2

            // Every path ends at -width, fully left of the card's place. The distances are one,
            // two and three widths for the first, second and third card and three widths for each
            // ToEnd loop, so the durations below are scaled by 1, 2, 3 and 3 to give one speed.
            // With width 540 and 5000 ms, every card moves 540 px per 5 s.
            valueAnimationFirst = ValueAnimator.ofFloat(0F, -width.toFloat())
            valueAnimationFirstToEnd =
                ValueAnimator.ofFloat((width * 2).toFloat(), -width.toFloat())
            valueAnimationSecond = ValueAnimator.ofFloat(width.toFloat(), -width.toFloat())
            valueAnimationSecondToEnd =
                ValueAnimator.ofFloat((width * 2).toFloat(), -width.toFloat())
            valueAnimationThird = ValueAnimator.ofFloat((width * 2).toFloat(), -width.toFloat())
            valueAnimationThirdToEnd =
                ValueAnimator.ofFloat((width * 2).toFloat(), -width.toFloat())

            valueAnimationFirst.addUpdateListener { translateFirst(firstImage, it) }
            valueAnimationSecond.addUpdateListener { translateSecond(secondImage, it) }
            valueAnimationThird.addUpdateListener { translateThird(thirdImage, it) }
            valueAnimationFirstToEnd.addUpdateListener { translateFirstToEnd(firstImage, it) }
            valueAnimationSecondToEnd.addUpdateListener { translateSecondToEnd(secondImage, it) }
            valueAnimationThirdToEnd.addUpdateListener { translateThirdToEnd(thirdImage, it) }

            // When a card's single pass ends, it gets the next item and its repeating animator
            // restarts it at two widths, one width right of where the third card is at that
            // moment, so the spacing holds.
            valueAnimationFirst.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                }

                override fun onAnimationEnd(p0: Animator) {
                    // Also reached when stop cancels the animator, because Android calls
                    // onAnimationEnd after onAnimationCancel; this check keeps a stopped carousel
                    // from starting the repeating animator.
                    if (!isCancelled) {
                        try {
                            showNextImage(firstImage)
                            // configureRepeating resets duration to the base value, so the
                            // tripling must come after it, matching the three-width loop.
                            configureRepeating(valueAnimationFirstToEnd).apply {
                                duration *= 3
                                start()
                            }
                        } catch (e: Exception) {
                            // The flag is shared, so one failure stops item swaps on all three
                            // cards; animators already started keep moving.
                            isCancelled = true
                            ErrorLogger.i(e, this@CarouselAnimator.javaClass.simpleName)
                        }
                    }
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                }
            })

            // Same hand-over as the first card, reached after two base durations.
            valueAnimationSecond.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                }

                override fun onAnimationEnd(p0: Animator) {
                    if (!isCancelled) {
                        try {
                            showNextImage(secondImage)
                            configureRepeating(valueAnimationSecondToEnd).apply {
                                duration *= 3
                                start()
                            }
                        } catch (
                            e: Exception
                        ) {
                            isCancelled = true
                            ErrorLogger.i(e, this@CarouselAnimator.javaClass.simpleName)
                        }
                    }
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                }

            })

            // Same hand-over, reached after three base durations.
            valueAnimationThird.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                }

                override fun onAnimationEnd(p0: Animator) {
                    if (!isCancelled) {
                        try {
                            showNextImage(thirdImage)
                            configureRepeating(valueAnimationThirdToEnd).apply {
                                duration *= 3
                                start()
                            }
                        } catch (e: Exception) {
                            isCancelled = true
                            ErrorLogger.i(e, this@CarouselAnimator.javaClass.simpleName)
                        }
                    }
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                }

            })


            // Started together, so the 1x, 2x and 3x durations keep the cards one width apart.
            configureSingle(valueAnimationFirst).start()
            configureSingle(valueAnimationSecond).apply {
                duration *= 2
                start()
            }
            configureSingle(valueAnimationThird).apply {
                duration *= 3
                start()
            }
            // These listeners are added after the start calls above, but the repeating animators
            // only start from the end listeners, which fire later, so the listeners are in place
            // before the first repeat.
            valueAnimationFirstToEnd.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                }

                override fun onAnimationEnd(p0: Animator) {
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                    // Each repeat puts the card back at two widths, where it gets the next item
                    // before crossing again.
                    if (!isCancelled) {
                        try {
                            showNextImage(firstImage)
                        } catch (e: Exception) {
                            isCancelled = true
                            ErrorLogger.i(e, this@CarouselAnimator.javaClass.simpleName)
                        }
                    }
                }

            })

            valueAnimationSecondToEnd.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                }

                override fun onAnimationEnd(p0: Animator) {
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                    // Same per-loop swap for the second card.
                    if (!isCancelled) {
                        try {
                            showNextImage(secondImage)
                        } catch (e: Exception) {
                            isCancelled = true
                            ErrorLogger.i(e, this@CarouselAnimator.javaClass.simpleName)
                        }
                    }
                }

            })

            valueAnimationThirdToEnd.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                }

                override fun onAnimationEnd(p0: Animator) {
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                    // Same per-loop swap for the third card.
                    if (!isCancelled) {
                        try {
                            showNextImage(thirdImage)
                        } catch (e: Exception) {
                            isCancelled = true
                            ErrorLogger.i(e, this@CarouselAnimator.javaClass.simpleName)
                        }
                    }
                }

            })

        }


    }

    fun startAnimations(
        items: List<RecentWin>,
        imageHolder: ConstraintLayout,
        binding1: ItemRowBinding,
        binding2: ItemRowBinding,
        binding3: ItemRowBinding,
        duration: Long = 5000,
    ) {
        // Cleared so the listeners of the new run act after an earlier stop or failure.
        isCancelled = false
        // Read on every later swap, so the cards cycle through this list.
        imagesUsedForAnimations = items
        animationDuration = duration
        // setupAnimations changes view layout and starts animators, so it runs on the main thread.
        animationJob = CoroutineScope(Dispatchers.Main).launch {
            setupAnimations(imageHolder, binding1, binding2, binding3)
        }
    }

    /**
     * May be called before startAnimations or after a run with too few items, since each animator
     * is cancelled only if it is initialized.
     */
    fun stop() {
        animationJob?.cancel()
        animationJob = null
        // Set before any cancel, because cancel triggers onAnimationEnd on the single-run
        // animators; with the flag already true, those listeners do not start the repeating ones.
        isCancelled = true
        if (::valueAnimationFirst.isInitialized) {
            valueAnimationFirst.cancel()
        }
        if (::valueAnimationFirstToEnd.isInitialized) {
            valueAnimationFirstToEnd.cancel()
        }
        if (::valueAnimationSecond.isInitialized) {
            valueAnimationSecond.cancel()
        }
        if (::valueAnimationSecondToEnd.isInitialized) {
            valueAnimationSecondToEnd.cancel()
        }
        if (::valueAnimationThird.isInitialized) {
            valueAnimationThird.cancel()
        }
        if (::valueAnimationThirdToEnd.isInitialized) {
            valueAnimationThirdToEnd.cancel()
        }
    }

}
