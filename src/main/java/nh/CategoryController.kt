/*
 * A fragment that builds its list in code: a RecyclerView inside a NestedScrollView, filled once
 * the view exists by the lookup that matches its type, sorted by name. attach must be called
 * before the view is created, because onViewCreated reads the type, and the type is Category until
 * then. A tap on a row sends the page's item type and the row's id to the listener. The views are
 * released in onDestroyView, so a lookup that answers later sets no adapter.
 */
package nh

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fortuna.vegas.android.data.model.GameCategoryItem
import kk.dpToPxSystem
import mh.FilterListener
import ticker.CategoryLookup
import ticker.CollectionLookup
import ticker.ProviderLookup

/**
 * One page of the game groups sheet: the categories, collections or providers, each with its
 * game count; a tap tells the listener.
 */
class CategoryController : Fragment() {

    /**
     * The page's views.
     */
    class Views(val scrollView: NestedScrollView, val recycler: RecyclerView)

    private var type: ControllerType = ControllerType.Category

    private var listener: FilterListener? = null

    /**
     * Set only between onCreateView and onDestroyView; outside that window binding() returns null.
     */
    private var views: Views? = null

    fun attach(type: ControllerType, listener: FilterListener) {
        this.type = type
        this.listener = listener
    }

    fun binding(): Views? = views

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val recycler = RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            isNestedScrollingEnabled = false
        }
        val scrollView = NestedScrollView(inflater.context).apply { addView(recycler) }
        views = Views(scrollView, recycler)
        return scrollView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each result builds a new adapter instead of updating the current one.
        val show: (List<GameCategoryItem>) -> Unit = { items -> views?.recycler?.adapter = RowAdapter(items.sortedBy { it.name }) }
        when (type) {
            ControllerType.Category -> CategoryLookup.loadCategoryItems(show)
            ControllerType.Collection -> CollectionLookup.loadCollectionItems(show)
            ControllerType.Provider -> ProviderLookup.loadProviderCounts(show)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the fragment drop its view hierarchy while on the back stack, and turns lookup
        // results that arrive late into no-ops.
        views = null
    }

    private inner class RowAdapter(private val items: List<GameCategoryItem>) : RecyclerView.Adapter<RowAdapter.Row>() {
        inner class Row(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row = Row(TextView(parent.context).apply {
            // Each row is a fixed 48dp tall with 16dp padding on both sides.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48.dpToPxSystem())
            gravity = Gravity.CENTER_VERTICAL
            setPadding(16.dpToPxSystem(), 0, 16.dpToPxSystem(), 0)
        })

        override fun onBindViewHolder(holder: Row, position: Int) {
            val item = items[position]
            // Shows "Slots (12)" when count is 12, and just the name when count is null.
            holder.text.text = item.count?.let { "${item.name} ($it)" } ?: item.name
            // Reads type and listener at tap time, so a later attach changes what taps report.
            holder.text.setOnClickListener { listener?.onFilterSelected(type.itemType, item.id) }
        }
    }
}
