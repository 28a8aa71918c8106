/*
 * Drives a row of per-slide progress bars as the hero carousel's timer. setCount builds one bar
 * per slide and takes the position from the view model when one is set. resume starts a
 * self-repeating tick on the main thread that fills the current bar and, when a slide's time is
 * up, asks the listener to scroll on. setCurrent resets the timer and redraws the bars for a new
 * position. pause and stop cancel the pending tick, and a resume that came before there were two
 * slides is replayed by setCount.
 */
package hero.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import carousel.CarouselListener
import carousel.HeroCarouselProgressItem
import ui.binding.ProgressOnlyBinding

/**
 * One progress bar per hero slide. While running, the current bar fills over [SLIDE_MS] and then
 * asks the listener for the next slide.
 */
class HeroProgressBars @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val items = mutableListOf<HeroCarouselProgressItem>()
    private var listener: CarouselListener? = null
    private var viewModel: HeroBannerViewModel? = null
    private val handler = Handler(Looper.getMainLooper())
    private var running = false
    /** Asked to run (the banner is attached) while there may be no slides to count yet. */
    private var resumed = false
    private var elapsed = 0L
    var current = 0
        private set

    /**
     * Wraps around: with 3 slides and current 2 the next is 0; with no slides both this and
     * previousItem give 0.
     */
    val nextItem: Int get() = if (items.isEmpty()) 0 else (current + 1) % items.size
    /**
     * Adding items.size keeps the remainder non-negative: current 0 of 3 gives (0 - 1 + 3) % 3 =
     * 2.
     */
    val previousItem: Int get() = if (items.isEmpty()) 0 else (current - 1 + items.size) % items.size

    private val tick = object : Runnable {
        override fun run() {
            // A tick already posted when pause ran sees running false and stops without
            // rescheduling itself.
            if (!running) return
            elapsed += TICK_MS
            // Progress is a percentage of the slide time: after 25 ticks elapsed is 2500 and the
            // bar shows 50; getOrNull keeps a current outside the list from throwing.
            items.getOrNull(current)?.binding?.progressBar?.progress = (elapsed * 100 / SLIDE_MS).toInt()
            if (elapsed >= SLIDE_MS) {
                elapsed = 0
                // At 5000 ms the count restarts before the listener is asked to move on, and the
                // tick keeps running for the next slide.
                listener?.scrollToNext()
            }
            handler.postDelayed(this, TICK_MS)
        }
    }

    init {
        orientation = HORIZONTAL
    }

    fun setListener(listener: CarouselListener) {
        this.listener = listener
    }

    fun setViewModel(viewModel: HeroBannerViewModel?) {
        this.viewModel = viewModel
    }

    fun setCount(count: Int) {
        // The same count keeps the bars and their progress; any other count, zero included,
        // rebuilds them all.
        if (items.size == count) return
        removeAllViews()
        items.clear()
        repeat(count) { index ->
            val binding = ProgressOnlyBinding.inflate(LayoutInflater.from(context), this, false)
            binding.progressBar.max = 100
            // Zero width with weight 1 splits the row evenly between the bars.
            addView(binding.root, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            items.add(HeroCarouselProgressItem(index == current, binding))
        }
        // The view model's position, when there is one, wins over the local one for the rebuilt
        // bars.
        setCurrent(viewModel?.getCurrentPosition() ?: current)
        // Replays a resume that returned early because there were fewer than two slides.
        if (resumed) resume()
    }

    fun setCurrent(position: Int) {
        current = position
        elapsed = 0
        items.forEachIndexed { index, item ->
            item.active = index == position
            // Bars before the position show full and the rest empty: position 2 of 4 gives 100,
            // 100, 0, 0.
            item.binding.progressBar.progress = if (index < position) 100 else 0
        }
    }

    fun resume() {
        resumed = true
        // One slide or none never auto-scrolls; resumed stays true so setCount can start it later,
        // and running stops a second tick chain from being posted.
        if (running || items.size < 2) return
        running = true
        handler.postDelayed(tick, TICK_MS)
    }

    fun pause() {
        resumed = false
        running = false
        // Drops the pending tick so no tick runs after pausing.
        handler.removeCallbacks(tick)
    }

    fun stopAutoScroll() = pause()

    fun stop() {
        pause()
        // Unlike a plain pause, the next resume counts the current slide from zero instead of
        // going on from where it stopped.
        elapsed = 0
    }

    private companion object {
        const val TICK_MS = 100L
        const val SLIDE_MS = 5000L
    }
}
