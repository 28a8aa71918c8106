/*
 * Hosts a list of quick-navigation cards, feeding it through ItemAdapter and acting as that
 * adapter's listener. bind filters the given ids through QuickNavigationLookup, stamps the size
 * key on each kept item, hands them to the adapter and sets a bottom padding from the matching
 * ItemSizePreset. A click opens the item's URL and sends an analytics event, and a non-empty
 * update scrolls the list back to the start.
 */
package app.itemlist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.ui.view.BaseConstraintLayout
import app.api.QuickNavigationItem
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.dpToPxSystem
import kk.getScreenWidth
import kk.injectViewModel
import ok.ItemSizePreset
import org.koin.core.component.KoinComponent
import analytics.AnalyticsTracker
import ui.binding.ListIncludeBinding
import ticker.QuickNavigationLookup

class ItemsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseConstraintLayout(context, attrs, defStyleAttr), ItemListener, KoinComponent {

    private val viewModel: ItemsViewModel = injectViewModel(context)

    private var binding: ListIncludeBinding

    private val adapter = ItemAdapter().apply { listener = this@ItemsView }

    init {
        binding = ListIncludeBinding.inflate(LayoutInflater.from(context), this, true)
        binding.list.adapter = adapter
        // The view is given the full screen width and a wrapped height.
        layoutParams = LayoutParams(getScreenWidth(), LayoutParams.WRAP_CONTENT)
    }

    /**
     * Items are filtered by QuickNavigationLookup, and each kept item is given customSize before it
     * reaches the adapter.
     */
    fun bind(title: String?, ids: List<String>, customSize: String?) {
        viewModel.setTitle(title)

        binding.includedBinding.apply {
            // A null title keeps the previous title text and hides the row; a title shows it again.
            title?.let { this.title.text = title; visibility = View.VISIBLE } ?: run { visibility = View.GONE }
            // An empty filtered list hides the whole included root, so neither the title nor the
            // list shows.
            QuickNavigationLookup.filterAllowed(ids).onEach { it.customSize = customSize }
                .also { adapter.setItems(it) }
                .also { binding.includedBinding.root.visibility = if(it.isEmpty()) View.GONE else View.VISIBLE }
        }

        // A customSize that is null or matches no preset's sizeKey gives 0.dpToPxSystem() as the
        // bottom padding.
        val bottomMargin = ItemSizePreset.values().firstOrNull { it.sizeKey() == customSize }?.margin()
            ?: 0.dpToPxSystem()

        binding.includedBinding.root.setPadding(0, 0, 0, bottomMargin)
    }

    override fun onItemClick(item: QuickNavigationItem) {
        MainNavigator.navigate(MainEvent.OpenUrl(item.url))
        AnalyticsTracker.trackEvent(category = viewModel.screenName, action = item.analyticsKey)
    }

    override fun scrollToStart() {
        binding.list.smoothScrollToPosition(0)
    }
}
