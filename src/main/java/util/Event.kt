/*
 * Wraps a value in a one-shot envelope, typically for LiveData.
 */
package util

/**
 * A value handed to observers once: [getContentIfNotHandled] gives it to the first reader only,
 * [content] to every reader (e.g. a view recreated later).
 */
open class Event<out T>(val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) null else content.also { hasBeenHandled = true }
}
