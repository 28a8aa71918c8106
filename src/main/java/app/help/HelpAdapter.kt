/*
 * Shows quick-navigation items as rows, each with a label, an icon loaded from the item and a
 * fixed local end icon. setItems replaces the whole list and redraws every row. Tapping a row
 * sends a MainEvent.OpenUrl with the item's url to MainNavigator, then logs an analytics event
 * under "help" with the item's analyticsKey.
 */
package app.help

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import app.api.QuickNavigationItem
import fortuna.vegas.android.R
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.loadImage
import ui.binding.ImageRowBinding

internal class HelpAdapter : RecyclerView.Adapter<HelpAdapter.HelpViewHolder>() {

    /**
     * The adapter keeps its own list. setItems clears and refills it, so the caller's list is not
     * held by reference.
     */
    private var items = mutableListOf<QuickNavigationItem>()

    /**
     * Both icon loads in every row share these options. Target.SIZE_ORIGINAL makes Glide load the
     * image at its own size before center-cropping.
     */
    private var requestOptions =
        RequestOptions().centerCrop().override(Target.SIZE_ORIGINAL)

    class HelpViewHolder(val binding: ImageRowBinding) : RecyclerView.ViewHolder(binding.root) {
        private val root: LinearLayout = binding.root
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelpViewHolder =
        HelpViewHolder(ImageRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: HelpViewHolder, position: Int) =
        bindItem(holder, position)

    /**
     * The given items are copied in. notifyDataSetChanged rebinds all rows because no diff is
     * computed, and an empty list leaves no rows.
     */
    fun setItems(items: List<QuickNavigationItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Navigation runs before the analytics log, and the view argument is not used.
     */
    private fun onItemClick(item: QuickNavigationItem, view: View) {
        MainNavigator.navigate(MainEvent.OpenUrl(item.url))
        AnalyticsTracker.logEvent("help", item.analyticsKey)

    }

    /**
     * The click listener captures the item at bind time. A recycled holder therefore gets a new
     * listener on each bind, pointing at its current position's item.
     */
    private fun bindItem(cell: HelpViewHolder, position: Int) {
        val item = items[position]
        val binding = cell.binding

        binding.root.setOnClickListener { onItemClick(item, it) }

        with(binding) {
            titleText.text = item.label
            startIcon.loadImage(item.icon, requestOptions = requestOptions, fitCenter = true)
            endIcon.loadImage(null, localRes = R.drawable.ic_navigate, requestOptions = requestOptions)

        }
    }

}
