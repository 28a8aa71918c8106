/*
 * Callback pair that WidgetVisibilityRegistry calls when a registered view's on-screen state
 * flips.
 */
package registry

/**
 * A widget that runs while it can be seen: told when it scrolls into view and out of it.
 */
interface WidgetVisibilityListener {
    fun onWidgetAppear()
    fun onWidgetDisappear()
}
