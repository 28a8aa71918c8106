/*
 * Every callback has an empty default, so a row overrides only the events it needs.
 */
package visibility

/**
 * A row that reacts to the widget list being shown, hidden or released.
 */
interface VisibilityListener {
    fun onActivate() {}
    fun onDeactivate() {}
    fun onShow() {}
    fun onRelease() {}
    fun onAutoScrollStarted() {}
    fun onAutoScrollStopped() {}
}
