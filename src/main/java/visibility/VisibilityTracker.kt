/*
 * A process-wide set of listeners for auto-scrolling rows; adding one already present does
 * nothing, and registration order is kept.
 */
package visibility

/**
 * Rows that auto-scroll while shown (the hero banner).
 */
object VisibilityTracker {
    private val listeners = LinkedHashSet<VisibilityListener>()

    fun register(listener: VisibilityListener) {
        listeners.add(listener)
    }

    fun unregister(listener: VisibilityListener) {
        listeners.remove(listener)
    }
}
