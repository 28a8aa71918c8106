/*
 * Follows one touch from down to up. Down stores the start point. A move past the touch slop that
 * is more horizontal than vertical marks a swipe and blocks the parent's interception. Up or
 * cancel releases the parent, and up pages by the sign of dx.
 */
package swipe

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Touch listener that turns a horizontal swipe into next/previous and keeps the parent list from
 * scrolling while it lasts; a touch that moved less than the touch slop still counts as a click.
 */
class SwipeDetector private constructor(
    private val onNext: () -> Unit,
    private val onPrevious: () -> Unit,
    private val parent: RecyclerView?
) : View.OnTouchListener {

    constructor(listener: SwipeListener, parent: RecyclerView?) :
        this({ listener.scrollToNext() }, { listener.scrollToPrevious() }, parent)

    constructor(listener: OnSwipeListener, parent: RecyclerView?) :
        this({ listener.onNextSwipe() }, { listener.onPreviousSwipe() }, parent)

    private var startX = 0f
    private var startY = 0f
    private var moved = false
    private var swipeEnabled = true

    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    /**
     * moved is reset only on the next down, so after a swipe this stays false until a new touch
     * begins; a click handler can use it to ignore the click that ends a drag.
     */
    fun isClickAllowed(): Boolean = !moved

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val slop = ViewConfiguration.get(view.context).scaledTouchSlop
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                moved = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - startX
                // Example with a slop of 24: dx of -40 and dy of 10 marks a swipe, while dx of 20,
                // or dx of 30 with dy of 50, does not.
                if (abs(dx) > slop && abs(dx) > abs(event.y - startY)) {
                    moved = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_UP -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                val dx = event.x - startX
                // dx is measured at lift-off, so a drag that passed the slop leftwards but ended
                // right of the start pages back. With swiping disabled, the event falls through.
                if (swipeEnabled && moved) {
                    if (dx < 0) onNext() else onPrevious()
                    return true
                }
            }
            MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        // Returning false leaves the event to the view's own handling, so a plain tap still
        // reaches its click listener.
        return false
    }
}
