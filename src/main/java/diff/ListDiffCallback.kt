/*
 * Matches items by equals in both checks, so an edited item counts as removed and inserted, never
 * as changed. The constructor takes the new list first.
 */
package diff

import androidx.recyclerview.widget.DiffUtil

/**
 * Compares two lists item by item with equals.
 */
class ListDiffCallback<T>(private val newItems: List<T>, private val oldItems: List<T>) : DiffUtil.Callback() {
    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldItems[oldItemPosition] == newItems[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldItems[oldItemPosition] == newItems[newItemPosition]
}
