/*
 * Two paging callbacks; SwipeDetector accepts this or OnSwipeListener through separate
 * constructors.
 */
package swipe

/**
 * Told by [SwipeDetector] when a horizontal swipe pages forward or back.
 */
interface SwipeListener {
    fun scrollToNext()
    fun scrollToPrevious()
}
