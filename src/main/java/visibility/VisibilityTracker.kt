package visibility

/**
 * Rows that auto-scroll while shown (the hero banner); [setVisible] starts or stops them all.
 */
object VisibilityTracker {
    private val listeners = LinkedHashSet<VisibilityListener>()

    fun register(listener: VisibilityListener) {
        listeners.add(listener)
    }

    fun unregister(listener: VisibilityListener) {
        listeners.remove(listener)
    }

    fun setVisible(visible: Boolean) {
        listeners.toList().forEach { if (visible) it.onAutoScrollStarted() else it.onAutoScrollStopped() }
    }
}
