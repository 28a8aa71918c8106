/*
 * Shows a titled list of quick-navigation rows. The view inflates its binding into itself, widens
 * the root to the screen width and uses the hosting context's lifecycle as its own. showContent
 * sets the title, keeps only the entries that QuickNavigationLookup.filterAllowed returns, gives
 * them to a HelpAdapter, and adds a divider decoration after the RecyclerView has been laid out.
 */
package app.help

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.api.QuickNavigationItem
import fortuna.vegas.android.R
import app.ui.view.BaseConstraintLayout
import kk.getScreenWidth
import kk.addItemDecoration
import org.koin.core.component.KoinComponent
import ticker.QuickNavigationLookup
import ui.binding.HelpViewBinding

class HelpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseConstraintLayout(context, attrs, defStyleAttr), KoinComponent, LifecycleOwner {

    private val adapter = HelpAdapter()

    private val binding = HelpViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // This depends on the root having layout params, which inflate gives it because a parent
        // is passed. The width is then set to the full screen width.
        binding.root.layoutParams.run {
            width = getScreenWidth()
        }

        setupListeners()
        setupLayout()
    }


    /**
     * The cast requires the context to be a LifecycleOwner, such as an activity. Any other context
     * throws ClassCastException when lifecycle is read.
     */
    override val lifecycle: Lifecycle get() = (context as LifecycleOwner).lifecycle


    /**
     * Entries rejected by filterAllowed never reach the adapter. If none remain, only the title
     * shows.
     */
    fun showContent(title: String, items: List<String>) {
        binding.header.titleText.text = title

        adapter.setItems(QuickNavigationLookup.filterAllowed(items))

        val rv = binding.recycler
        rv.adapter = adapter
        // Posting delays the divider until the RecyclerView has been attached and laid out.
        rv.post { configureRecycler(rv) }
    }

    // PRIVATE ============================ */

    private fun configureRecycler(rv: RecyclerView) {
        rv.addItemDecoration(rv.context, R.drawable.item_divider)
    }

    private fun setupListeners() {
    }

    private fun setupLayout() {
    }

}
