/*
 * A single query, and implementations decide what counts as empty.
 */
package app.startup

/**
 * A cache that the splash fills: empty means the app has to go through the splash again.
 */
interface StartupCheck {
    fun isEmpty(): Boolean
}
