package jackpot

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Passes jackpot refreshes to the registered views.
 */
class EventBus {
    private val listeners = CopyOnWriteArraySet<JackpotListener>()

    fun register(listener: JackpotListener) {
        listeners += listener
    }

    fun unregister(listener: JackpotListener) {
        listeners -= listener
    }

    fun refreshJackpots() = listeners.forEach { it.refreshJackpot() }

    fun clearJackpots() = listeners.forEach { it.clearJackpot() }

    companion object {
        val instance = EventBus()
    }
}
