/*
 * Cleaners stay registered after clear, so each clear runs all of them again, duplicates included.
 */
package cache


/**
 * Drops the in-memory caches held for the main screen when it is destroyed.
 */
object CacheCleaner {
    private val cleaners = mutableListOf<() -> Unit>()

    fun register(cleaner: () -> Unit) {
        cleaners += cleaner
    }

    fun clear() {
        cleaners.forEach { it() }
    }
}
