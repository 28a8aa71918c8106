/*
 * Holds the registered listeners in a set.
 */
package app.refresh

/**
 * The rows whose content is refreshed together.
 */
object RefreshBus {
    /**
     * LinkedHashSet keeps registration order and ignores a second register of the same listener.
     */
    private val listeners = LinkedHashSet<RefreshLifecycleListener>()

    fun register(listener: RefreshLifecycleListener) {
        listeners.add(listener)
    }

    fun unregister(listener: RefreshLifecycleListener) {
        listeners.remove(listener)
    }
}
