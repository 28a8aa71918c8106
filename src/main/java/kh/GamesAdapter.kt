package kh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.currency.FilterController
import com.google.android.material.chip.Chip
import fortuna.vegas.android.data.model.FilterData
import app.model.GameCategoryType
import app.translations.cleanText

/**
 * Chips of the active filters; a chip's close icon removes its filter.
 */
class GamesAdapter(private val controller: FilterController = FilterController.getInstance()) :
    RecyclerView.Adapter<GamesAdapter.ChipHolder>() {

    private var items: List<FilterData> = emptyList()

    /**
     * Reads the active filters again.
     */
    fun refresh() {
        items = controller.getSelectedFilters().filter { it.type != GameCategoryType.SEARCH }
        notifyDataSetChanged()
    }

    fun currentItems(): List<FilterData> = items

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipHolder =
        ChipHolder(Chip(parent.context).apply { isCloseIconVisible = true })

    override fun onBindViewHolder(holder: ChipHolder, position: Int) {
        val filter = items[position]
        holder.chip.text = when (filter.type) {
            GameCategoryType.JACKPOT -> "filters.jackpots.label".cleanText()
            GameCategoryType.GAMBLE -> "filters.gamble.label".cleanText()
            else -> filter.uiValue.ifEmpty { filter.identifier }
        }
        holder.chip.setOnCloseIconClickListener {
            controller.removeFilter(filter)
            refresh()
        }
    }

    class ChipHolder(val chip: Chip) : RecyclerView.ViewHolder(chip)
}
