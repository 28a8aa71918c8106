/*
 * Keeps registered jackpot lists in a LinkedHashSet, so each is held once and in the order first
 * added.
 */
package jackpot

/**
 * The jackpot game lists on screen.
 */
object JackpotRegistry {
    private val listeners = LinkedHashSet<JackpotListener>()

    fun register(listener: JackpotListener) {
        listeners.add(listener)
    }

    fun unregister(listener: JackpotListener) {
        listeners.remove(listener)
    }
}
