/*
 * Shows image cards tinted according to one Boolean per position. setItems replaces the whole list
 * and refreshes every row. select clears the first selected position and marks the new one,
 * notifying only the rows that changed.
 */
package app.ui.select

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res2.ButtonResources
import ui.binding.ImageCardBinding

class ItemSelectionAdapter : RecyclerView.Adapter<ItemSelectionAdapter.ItemViewHolder>() {

    // the current state of selection
    private val items = mutableListOf<Boolean>()

    fun select(position: Int) {
        // A position of -1 leaves the current selection untouched.
        if (position == -1) return

        // indexOf finds only the first true entry, so if setItems supplied several true values,
        // any others stay selected.
        val index = items.indexOf(true)

        if (index != -1) {
            items[index] = false
            notifyItemChanged(index)
        }

        // If the position is past the end, the old selection is still cleared but nothing new is
        // selected.
        if (items.lastIndex >= position) {
            items[position] = true
            notifyItemChanged(position)
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ImageCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * The tint is chosen from items at this position, so the position must lie within the current
     * list.
     */
    fun bindItem(holder: ItemViewHolder, position: Int) {
        holder.binding.image.setColorFilter(
            holder.binding.image.context.getColor(
                if (items[position]) ButtonResources.selectedColor else ButtonResources.unselectedColor
            )
        )
    }

    fun setItems(items: List<Boolean>) {
        with(this.items) {
            clear()
            addAll(items)
        }

        notifyDataSetChanged()
    }

    class ItemViewHolder(val binding: ImageCardBinding) : RecyclerView.ViewHolder(binding.root)
}
