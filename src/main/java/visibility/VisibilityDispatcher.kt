package visibility

/**
 * Rows with running animations (the recent-wins ticker); [dispatchShow] and [dispatchRelease]
 * resume or pause them all.
 */
object VisibilityDispatcher {
    private val listeners = LinkedHashSet<VisibilityListener>()

    fun register(listener: VisibilityListener) {
        listeners.add(listener)
    }

    fun unregister(listener: VisibilityListener) {
        listeners.remove(listener)
    }

    fun dispatchShow() = listeners.toList().forEach { it.onShow() }

    fun dispatchRelease() = listeners.toList().forEach { it.onRelease() }
}
