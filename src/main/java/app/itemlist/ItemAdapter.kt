/*
 * Binds QuickNavigationItem values to card views. setItems replaces the backing list, dispatches a
 * DiffUtil diff and, when the new list is non-empty, asks the listener to scroll to the start.
 * Each bind first runs onBind for margins, size and the click handler, then fills the label, icon
 * and badge. The listener is read at bind time, so it should be set before items arrive.
 */
package app.itemlist

import android.util.Base64
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.api.QuickNavigationItem
import kk.setOnDebouncedClickListener
import mk.ItemDiffCallback
import ok.ItemSizePreset
import app.res2.AdapterDefaults
import ui.binding.ItemBinding

class ItemAdapter : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    /**
     * Each click handler captures this value when its holder is bound, so replacing it only
     * reaches rows bound afterwards; null makes clicks and scrollToStart do nothing.
     */
    var listener: ItemListener? = null

    private var items = arrayListOf<QuickNavigationItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ItemViewHolder(ItemBinding.inflate(inflater, parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.onBind(position, items.lastIndex, item, listener)
        holder.setLabel(item)
        holder.setIcon(item)
        holder.setBadge(item)
    }

    fun setItems(newItems: List<QuickNavigationItem>) {
        // The diff is calculated while items still holds the old contents, and updates are
        // dispatched only after the refill, so the adapter already reports the new size when the
        // RecyclerView reacts.
        val callback = ItemDiffCallback(newItems, items)
        val diffResult = DiffUtil.calculateDiff(callback)

        items.clear()
        items.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)

        if(newItems.isNotEmpty())
            listener?.scrollToStart()
    }

    inner class ItemViewHolder(private val binding: ItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(position: Int, lastPosition: Int, item: QuickNavigationItem, listener: ItemListener?) {
            setMargins(position, lastPosition, item)
            setDimensions(item)

            binding.card.setOnDebouncedClickListener {
                listener?.onItemClick(item)
            }
        }

        private fun setMargins(position: Int, lastPosition: Int, item: QuickNavigationItem) {
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams

            // Only the edge items drop their outer margin: with margin 8 and three items,
            // positions 0, 1 and 2 get start/end 0/8, 8/8 and 8/0, and a lone item gets 0/0.
            val startMargin = if (position == 0) 0 else item.margin
            val endMargin = if (position == lastPosition) 0 else item.margin

            layoutParams.setMargins(startMargin, 0, endMargin, 0)
        }

        private fun setDimensions(item: QuickNavigationItem) {
            binding.container.layoutParams.width = item.width
            binding.container.layoutParams.height = item.height
        }

        fun setLabel(item: QuickNavigationItem) {
            // Each branch hides the other text view, which matters because recycled holders can
            // switch between LONG and other sizes; only the short label is forced to the card
            // width.
            if(item.itemSize == ItemSizePreset.LONG) {
                binding.label.visibility = View.GONE
                binding.labelLong.visibility = View.VISIBLE
                binding.labelLong.text = item.label
                binding.labelLong.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize)
            }
            else {
                binding.labelLong.visibility = View.GONE
                binding.label.visibility = View.VISIBLE
                binding.label.text = item.label
                binding.label.layoutParams.width = item.width
                binding.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize)
            }
        }

        fun setIcon(item: QuickNavigationItem) {
            // item.icon holds Base64 text; Glide loads the decoded bytes and scales them to
            // imageDimension pixels on each side.
            Glide.with(binding.icon.context)
                .load(Base64.decode(item.icon, Base64.DEFAULT))
                .apply(AdapterDefaults.ICON_OPTIONS)
                .override(item.imageDimension, item.imageDimension)
                .into(binding.icon)
        }

        fun setBadge(item: QuickNavigationItem) {
            Glide.with(binding.badge.context)
                .load(AdapterDefaults.NEW_BADGE)
                .into(binding.badge)

            // The badge image is loaded on every bind, even for items that are not new and end up
            // with the badge hidden.
            binding.badge.visibility = if (item.new) View.VISIBLE else View.GONE
        }
    }

    companion object

}
