/*
 * Holds the title the quick-navigation row reports as its screen name.
 */
package app.itemlist

import androidx.lifecycle.ViewModel

/**
 * The quick-navigation row's title, which also names it in analytics.
 */
class ItemsViewModel : ViewModel() {
    var screenName: String = DEFAULT_SCREEN_NAME
        private set

    fun setTitle(title: String?) {
        // A null title falls back to "quick_navigation".
        screenName = title ?: DEFAULT_SCREEN_NAME
    }

    private companion object {
        const val DEFAULT_SCREEN_NAME = "quick_navigation"
    }
}
