/*
 * Implemented by the quick-navigation list's host to receive chip taps and scroll requests.
 */
package app.itemlist

import app.api.QuickNavigationItem

/**
 * Taps on a quick-navigation chip, and the list's request to scroll back to its start.
 */
interface ItemListener {
    fun onItemClick(item: QuickNavigationItem)
    fun scrollToStart()
}
