package categories

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res2.AdapterDefaults
import fortuna.vegas.android.data.model.CategoryItem
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.loadImage
import allgames.GamesOpenSource
import app.model.CategoryItemType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import analytics.AnalyticsTracker
import repository.GamesRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.binding.ItemCardBinding

public class CategoryAdapter : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>(), KoinComponent {

    private val tracker: GamesRepository by inject()

    public class CategoryViewHolder(public val binding: ItemCardBinding) : RecyclerView.ViewHolder(binding.root) {
        /** The count query of the card's current category; a rebind cancels it. */
        internal var countJob: Job? = null
    }

    private var categories: List<CategoryItem> = listOf()

    override fun getItemCount(): Int = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val binding = ItemCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        bindCategory(holder, position)
    }

    /**
     * The title, icon and click handler come from the item at position. The count fills in later.
     */
    private fun bindCategory(holder: CategoryViewHolder, position: Int) {
        val binding = holder.binding
        val category = categories[position]
        binding.title.text = category.name

        // The count is queried off the main thread on every bind. Only the text update is switched
        // back to Main, since views may only be touched there. The previous category's query is
        // cancelled first, so its count never reaches the rebound card.
        holder.countJob?.cancel()
        holder.countJob = CoroutineScope(Dispatchers.IO).launch {
            val count = tracker.countByType(category.id, CategoryItemType.CATEGORY)
            withContext(Dispatchers.Main) {
                binding.subtitle.text = count.toString()
            }
        }

        binding.icon.loadImage(category.icon, AdapterDefaults.iconPlaceholder, true)
        binding.root.setOnClickListener {
            onCategoryClicked(category, it)
        }
    }

    public fun setCategories(categories: List<CategoryItem>?) {
        // A null list keeps the current items and skips the refresh.
        categories ?: return
        this.categories = categories
        // The whole list is rebound with no diffing, so every visible card reruns its count query.
        notifyDataSetChanged()
    }

    private fun onCategoryClicked(category: CategoryItem, itemView: View) {
        // Navigation opens the category by id and marks it as opened from a category. The
        // analytics event then records the origin and the category name.
        MainNavigator.navigate(MainEvent.OpenCategory(category.id, GamesOpenSource.OPENED_FROM_CATEGORY))
        AnalyticsTracker.logEvent("try_something_else_interaction") {
            put("origin", AnalyticsTracker.origin)
            put("category_name", category.name)
        }
    }

}
