/*
 * Keeps the full item list and a filtered view of it. Rows come from the filtered view, while
 * checks and counts always come from the full list, so rows hidden by a search stay checked. New
 * items and every check change report the new checked count to the listener.
 */
package mh

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import fortuna.vegas.android.data.model.GameCategoryItem

/**
 * Checkable rows of categories, collections or providers, each with its game count; a search
 * narrows the rows shown and checks survive it.
 */
class CategoryAdapter(private val listener: FilterListener) : RecyclerView.Adapter<CategoryAdapter.RowHolder>() {

    private var allItems: List<GameCategoryItem> = emptyList()

    private var shown: List<GameCategoryItem> = emptyList()

    /**
     * The last search text. setItems applies it again, so new items stay filtered.
     */
    private var query = ""

    fun setItems(items: List<GameCategoryItem>) {
        allItems = items
        filter(query)
        listener.updateCount(selectedIds().size)
    }

    fun filter(text: String) {
        query = text
        // Matches names that contain the trimmed text, ignoring case. For example, " cas" shows
        // "Casino"; a blank text shows every item.
        shown = if (text.isBlank()) allItems else allItems.filter { it.name.contains(text.trim(), ignoreCase = true) }
        notifyDataSetChanged()
    }

    fun currentItems(): List<GameCategoryItem> = allItems

    fun selectedIds(): List<String> = allItems.filter { it.selected }.map { it.id }

    override fun getItemCount(): Int = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(CheckBox(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = shown[position]
        // Clears the old listener first, so setting isChecked on a recycled row cannot change the
        // previous item.
        holder.box.setOnCheckedChangeListener(null)
        holder.box.text = item.count?.let { "${item.name} ($it)" } ?: item.name
        holder.box.isChecked = item.selected
        holder.box.setOnCheckedChangeListener { _, checked ->
            item.selected = checked
            listener.updateCount(selectedIds().size)
        }
    }

    class RowHolder(val box: CheckBox) : RecyclerView.ViewHolder(box)
}
