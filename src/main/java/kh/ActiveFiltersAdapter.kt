/*
 * Turns the filter controller's current selection into removable chips for a RecyclerView. refresh
 * copies the selected filters, minus the search one, and rebinds every row. Each bound chip
 * removes its own filter from the controller on tap and then calls refresh, so the list mirrors
 * the controller rather than being edited in place. Chips are plain text views styled in code.
 */
package kh

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.currency.FilterController
import app.model.GameCategoryType
import app.translations.cleanText
import fortuna.vegas.android.data.model.FilterData
import kk.dpToPxSystem

/**
 * Chips of the active filters; tapping a chip removes its filter.
 */
class ActiveFiltersAdapter(private val controller: FilterController = FilterController.getInstance()) :
    RecyclerView.Adapter<ActiveFiltersAdapter.ChipHolder>() {

    private var items: List<FilterData> = emptyList()

    /**
     * Reads the active filters again.
     */
    fun refresh() {
        // Search-type filters never become chips, whatever else is selected.
        items = controller.getSelectedFilters().filter { it.type != GameCategoryType.SEARCH }
        // The whole list is swapped, so every row is rebound rather than animated.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipHolder =
        ChipHolder(TextView(parent.context).apply {
            // The chip look is built in code: 12 dp by 6 dp padding and a rounded outline 1 dp
            // wide with a 16 dp corner radius.
            setPadding(12.dpToPxSystem(), 6.dpToPxSystem(), 12.dpToPxSystem(), 6.dpToPxSystem())
            setTextColor(context.getColor(fortuna.vegas.android.R.color.games_primary))
            background = GradientDrawable().apply {
                cornerRadius = 16.dpToPxSystem().toFloat()
                setStroke(1.dpToPxSystem(), 0xFFB0B0B8.toInt())
            }
        })

    override fun onBindViewHolder(holder: ChipHolder, position: Int) {
        val filter = items[position]
        // Jackpot and gamble filters get fixed translated labels; others show their uiValue, or
        // the identifier when uiValue is empty.
        val label = when (filter.type) {
            GameCategoryType.JACKPOT -> "filters.jackpots.label".cleanText()
            GameCategoryType.GAMBLE -> "filters.gamble.label".cleanText()
            else -> filter.uiValue.ifEmpty { filter.identifier }
        }
        // The cross after two spaces marks the chip as removable.
        holder.chip.text = "$label  \u2715"
        holder.chip.setOnClickListener {
            // The filter captured at bind time is removed; refresh then reads the controller again
            // so the tapped chip disappears.
            controller.removeFilter(filter)
            refresh()
        }
    }

    class ChipHolder(val chip: TextView) : RecyclerView.ViewHolder(chip)
}
