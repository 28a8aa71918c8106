/*
 * The same two paging callbacks as SwipeListener under other names; a SwipeDetector constructor
 * maps onNextSwipe to its next handler.
 */
package swipe

/**
 * The jackpot widget's form of [SwipeListener].
 */
interface OnSwipeListener {
    fun onNextSwipe()
    fun onPreviousSwipe()
}
