package app.refresh

/**
 * The rows whose content is refreshed together; [recycleAll] asks each to drop its content.
 */
object RefreshBus {
    private val listeners = LinkedHashSet<RefreshLifecycleListener>()

    fun register(listener: RefreshLifecycleListener) {
        listeners.add(listener)
    }

    fun unregister(listener: RefreshLifecycleListener) {
        listeners.remove(listener)
    }

    fun recycleAll() = listeners.toList().forEach { it.onRecycle() }
}
