/*
 * A DiffUtil callback over two quick-navigation lists. An item whose id changes counts as one
 * removal plus one insertion.
 */
package mk

import androidx.recyclerview.widget.DiffUtil
import app.api.QuickNavigationItem

/**
 * Diff of two quick-navigation lists: same item by id, same content by equals.
 */
class ItemDiffCallback(
    private val newItems: List<QuickNavigationItem>,
    private val oldItems: List<QuickNavigationItem>
) : DiffUtil.Callback() {
    /**
     * The constructor takes the new list first and the old list second.
     */
    override fun getOldListSize(): Int = oldItems.size
    override fun getNewListSize(): Int = newItems.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition].id == newItems[newItemPosition].id
    /**
     * When the id is the same but the items are not equal, DiffUtil rebinds the row in place.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
