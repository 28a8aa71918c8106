/*
 * A process-wide set of VisibilityListener instances for animated rows.
 */
package visibility

/**
 * Rows with running animations (the recent-wins ticker).
 */
object VisibilityDispatcher {
    /**
     * LinkedHashSet keeps registration order and ignores a listener registered twice.
     */
    private val listeners = LinkedHashSet<VisibilityListener>()

    fun register(listener: VisibilityListener) {
        listeners.add(listener)
    }

    fun unregister(listener: VisibilityListener) {
        listeners.remove(listener)
    }
}
