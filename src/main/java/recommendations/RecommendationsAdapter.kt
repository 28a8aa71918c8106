/*
 * Shows recommendation sections as a paged list of titled game grids. setData shows the first
 * limit sections, and showMore reveals up to two more per call. Each row reuses the games screen
 * layout, restyled into a compact section with a four-column vertical grid.
 */
package recommendations

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res2.ButtonResources
import app.res2.StringResources
import fortuna.vegas.android.data.model.GamesAdapterInfo
import fortuna.vegas.android.data.model.SuggestedCategoryData
import kotlin.math.min
import ui.binding.GamesScreenBinding
import kk.dpToPxSystem

class RecommendationsAdapter : RecyclerView.Adapter<RecommendationsAdapter.SectionViewHolder>() {

    private var visibleCount = 0
    private var items: List<SuggestedCategoryData> = emptyList()

    /**
     * Shown rows are capped by both limit and list size, so limit 4 with 3 sections shows 3. The
     * whole list is redrawn, which drops any earlier showMore progress.
     */
    fun setData(data: List<SuggestedCategoryData>, limit: Int) {
        visibleCount = min(limit, data.size)
        items = data
        notifyDataSetChanged()
    }

    /**
     * Reveals up to LOAD_MORE_COUNT hidden sections and tells the caller whether any stay hidden.
     * With 3 of 6 shown, add is 2, rows 3 and 4 are inserted, 5 are shown and it returns true.
     * Once all are shown, add is 0 and it returns false.
     */
    fun showMore(): Boolean {
        val add = min(LOAD_MORE_COUNT, items.size - visibleCount)
        visibleCount += add
        notifyItemRangeInserted(visibleCount - add, add)
        return visibleCount < items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return SectionViewHolder(GamesScreenBinding.inflate(inflater, parent, false)
            .apply {
                gameRecycler.widgetAnalyticKey = parent.context.getString(StringResources.recommendationsAnalyticKey)
            })
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Counts only revealed sections, so onBindViewHolder never reads past visibleCount even when
     * items is longer.
     */
    override fun getItemCount() = visibleCount

    class SectionViewHolder(private val binding: GamesScreenBinding): RecyclerView.ViewHolder(binding.root) {
        init {
            with(binding) {
                // Runs once per holder: the height wraps the grid, and the icon and see-all
                // controls are hidden.
                contentContainer.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                categoryIcon.visibility = View.GONE
                seeAllGroup.visibility = View.GONE
            }
        }

        fun bind(item: SuggestedCategoryData) {
            binding.gameRecycler.bindGames(
                GamesAdapterInfo(spanCount = 4, isHorizontal = false, items = item.collectionGames)
            )
            binding.titleText.apply {
                text = item.title
                maxLines = 2
                (layoutParams as ViewGroup.MarginLayoutParams).also {
                    it.marginStart = 8.dpToPxSystem()
                    it.marginEnd = 8.dpToPxSystem()
                    it.bottomMargin = 4.dpToPxSystem()
                }
                setTextColor(ContextCompat.getColor(context, ButtonResources.titleTextColor))
            }
        }
    }
}

private const val LOAD_MORE_COUNT = 2
