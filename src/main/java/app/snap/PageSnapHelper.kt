/*
 * Snaps a LinearLayoutManager list to the last, current or first visible item depending on fling
 * speed and direction, and tells the listener which position was chosen.
 */
package app.snap

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper

/**
 * Picks the snap target from the horizontal fling velocity and reports the
 * selected position to the listener.
 */
class PageSnapHelper(private val listener: SnapListener) : LinearSnapHelper() {

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int,
        velocityY: Int): Int {
        // Returning NO_POSITION from any guard means this helper does not pick a target for that
        // fling.
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) return RecyclerView.NO_POSITION
        val currentView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        val linearLayoutManager = layoutManager as? LinearLayoutManager ?:
            return RecyclerView.NO_POSITION
        // target position depends on velocityX
        val lastPosition = linearLayoutManager.findLastVisibleItemPosition()
        val firstPosition = linearLayoutManager.findFirstVisibleItemPosition()
        val currentPosition = linearLayoutManager.getPosition(currentView)
        // With the threshold of 400, a velocityX of 500 picks lastPosition, anything from -400 to
        // 400 keeps currentPosition, and -401 picks firstPosition.
        val targetPosition = when {
            velocityX > VELOCITY_THRESHOLD -> lastPosition
            velocityX >= -VELOCITY_THRESHOLD -> currentPosition
            else -> firstPosition
        }
        // The listener hears the target as soon as it is chosen, before the snap scroll ends, and
        // never hears NO_POSITION.
        return targetPosition.takeIf { it != RecyclerView.NO_POSITION }?.also { listener.onPageSelected(it) } ?:
            RecyclerView.NO_POSITION
    }

    companion object {
        private const val VELOCITY_THRESHOLD = 400
    }

}
