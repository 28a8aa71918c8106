package jackpot

/**
 * The jackpot game lists on screen; [refresh] and [clear] reach each of them.
 */
object JackpotRegistry {
    private val listeners = LinkedHashSet<JackpotListener>()

    fun register(listener: JackpotListener) {
        listeners.add(listener)
    }

    fun unregister(listener: JackpotListener) {
        listeners.remove(listener)
    }

    fun refresh() = listeners.toList().forEach { it.refreshJackpot() }

    fun clear() = listeners.toList().forEach { it.clearJackpot() }
}
