/*
 * Shows a list of nullable strings in a RecyclerView, one inflated text row per entry. Each update
 * replaces the whole list and redraws it.
 */
package ui.games

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.binding.LinearTextBinding as TextItemBinding

class StringListAdapter(private var items: List<String?>) :
    RecyclerView.Adapter<StringListAdapter.TextHolder?>() {
    /**
     * No diff is computed, so every visible row is rebound even if only one entry changed.
     */
    fun setItems(newItems: List<String?>) {
        items = newItems
        notifyDataSetChanged()
    }

    fun bindText(holder: TextHolder, position: Int) {
        val text = items[position]
        // A null entry is passed straight to setText and shows as empty text.
        holder.binding.labelText.setText(text)
    }

    public override fun onBindViewHolder(holder: TextHolder, position: Int) {
        bindText(holder, position)
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextHolder {
        val binding = TextItemBinding.inflate(
            LayoutInflater.from(parent.getContext()),
            parent,
            false
        )
        return TextHolder(binding)
    }

    public override fun getItemCount(): Int {
        return items.size
    }

    class TextHolder(val binding: TextItemBinding) : RecyclerView.ViewHolder(binding.getRoot())
}
