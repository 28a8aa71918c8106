/*
 * Keeps scroll offsets in a ViewModel so they outlive view recreation; both start at 0 and change
 * only through the update methods.
 */
package scroll

import androidx.lifecycle.ViewModel

/**
 * Keeps a screen's scroll offset across its view being rebuilt.
 */
open class ScrollPositionViewModel : ViewModel() {
    var scrollX: Int = 0
        private set

    var scrollY: Int = 0
        private set

    fun updateScrollX(x: Int) {
        scrollX = x
    }

    fun updateScrollY(y: Int) {
        scrollY = y
    }
}
