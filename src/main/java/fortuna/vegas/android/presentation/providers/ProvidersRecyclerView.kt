/*
 * Shows a screen-wide card holding a grid of provider chips and passes chip clicks to a listener
 * chosen by the caller. init inflates the card and reads an optional custom text attribute.
 * setData sizes the card from span count and item size, builds a new adapter with that text, and
 * posts the grid setup and then the item load to a later frame. setActive scrolls to one index and
 * marks it active. The view is the adapter's listener, so each setData can swap the outer
 * listener.
 */
package fortuna.vegas.android.presentation.providers

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ProviderResponseItem
import app.res2.RecyclerViewAttrs
import fortuna.vegas.android.data.model.ProviderAdapterInfo
import kk.gridItemDecoration
import kk.dpToPxSystem
import kk.getScreenWidth
import ui.binding.ListCardBinding
import ui.providers2.ProviderChipAdapter
import ui.providers2.ProviderChipListener

class ProvidersRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle), ProviderChipListener {

    /**
     * Kept so applyGridLayout can remove the previous decoration before creating the next one on a
     * repeated setData.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    private var listener: ProviderChipListener? = null
    private var adapter: ProviderChipAdapter? = null
    private var binding: ListCardBinding? = null
    private var customText : String? = null

    private fun scheduleGridLayout(recyclerView: RecyclerView, data: ProviderAdapterInfo) {
        // Deferred to the view's message queue, so it runs after the current layout pass.
        recyclerView.post {
            applyGridLayout(recyclerView, data)
        }
    }

    private fun applyGridLayout(recyclerView: RecyclerView, data: ProviderAdapterInfo) {
        itemDecoration?.let { recyclerView.removeItemDecoration(it) }
        recyclerView.layoutManager = GridLayoutManager(
            recyclerView.context,
            data.spanCount,
            data.orientation,
            false
        )
        itemDecoration = recyclerView.gridItemDecoration(
            orientation = data.orientation,
            spanCount = data.spanCount,
            spacingInPx = data.gridSpace
        )
    }

    fun setData(
        data: ProviderAdapterInfo,
        listener: ProviderChipListener?,
        scrollTo: Int? = null,
    ) {

        this.listener = listener
        // Example: spanCount 2, itemDimension.value() 100, gridSpace 8 and 8dp giving 16px yields
        // 2*100 + 2*8 + 16 = 232px.
        val layoutHeight = ((data.spanCount * data.itemDimension.value()) + (data.spanCount * data.gridSpace)) + 8.dpToPxSystem()

        binding?.root?.layoutParams?.height = layoutHeight


        // A fresh adapter on every call, so earlier items and the active item are gone until the
        // posted setItems runs.
        adapter = ProviderChipAdapter(this, data, customText)

        binding?.list?.run {
            adapter = this@ProvidersRecyclerView.adapter


            // Posted before the item load below, so the grid manager is in place when items arrive
            // and scrollTo runs.
            scheduleGridLayout(this, data)

            isHorizontalScrollBarEnabled = data.scrollbar

            // The thumb drawable setter needs API 29; older devices keep the default thumb.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                horizontalScrollbarThumbDrawable = ContextCompat.getDrawable(context, data.scrollbarThumb)

            // A null or empty provider list leaves the new adapter empty.
            data.providers?.let { providers ->
                if (providers.isNotEmpty()) {
                    post {
                        this@ProvidersRecyclerView.adapter?.setItems(providers)
                        scrollTo?.let { scrollToPosition(scrollTo) }
                    }
                }
            }
        }

    }

    override fun onProviderClicked(provider: ProviderResponseItem) {
        // Clicks are dropped while no listener is set.
        listener?.onProviderClicked(provider)
    }

    fun setActive(index: Int) {
        binding?.list?.scrollToPosition(index)
        adapter?.setActiveItem(index)
    }

    init {
        binding = ListCardBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        ).also {
            // Root width is pinned to the screen width, whatever the parent offers.
            it.root.layoutParams.width = getScreenWidth()
            // Clearing the fling listener leaves flings to RecyclerView's default scrolling.
            it.list.onFlingListener = null
        }

        val typedArray = context.obtainStyledAttributes(
            attrs,
            RecyclerViewAttrs.styleable,
            defStyle,
            0
        )
        // Null when the attribute is absent; read here so it is ready before setData builds an
        // adapter.
        customText = typedArray.getString(RecyclerViewAttrs.customTextIndex)
        typedArray.recycle()

    }

}
