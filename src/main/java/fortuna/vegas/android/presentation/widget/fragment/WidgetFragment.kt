/*
 * Shows one tab's widgets in two stacked lists: header widgets go in the top list and the rest in
 * the bottom list, and both lists draw from the shared view model. initialize sets the tab index,
 * title and flags, and it is meant to run before the view is built, because onCreateView and
 * onViewCreated read what it sets. The adapters are created in onCreateView, filled in bindLists
 * from onViewCreated, and cleared in onDestroyView, which also drops the binding. onStart begins
 * collecting view model events and observing widget state, and onStop undoes both.
 */
package fortuna.vegas.android.presentation.widget.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import app.ui.base.BaseFragment
import app.carousel.CarouselVisibility
import kk.getDimensionPx
import app.config.ConfigurationRepository
import ui.binding.FragmentWidgetBinding
import fortuna.vegas.android.data.model.Widget
import kk.applySpacing
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import app.res2.ButtonResources
import res.Dimens
import ui.toolbar.ToolbarConfig
import app.widget.config.CasinoTracker
import app.model.RequestBody as WidgetType
import app.ui.view.BaseConstraintLayout
import app.home.widget.PersistenceSharedViewModel
import app.home.widget.WidgetAdapter
import formatting.ScrollToTopHandler

open class WidgetFragment : BaseFragment(), KoinComponent {

    /**
     * Non-null only from onCreateView until onDestroyView; other methods use safe calls, so they
     * do nothing outside that window.
     */
    private var binding: FragmentWidgetBinding? = null
    val viewModel: PersistenceSharedViewModel by viewModel()
    private var title: String? = null
    /**
     * The title shown in the toolbar by getState; initialize with preserveTitle set to true
     * changes title but leaves this as it was.
     */
    private var lastTitle: String? = null
    /**
     * True only when the tab's first widget is a MENU view and featureFlags is enabled;
     * applyBackgroundColor reads it.
     */
    private var menuVisible = false

    val settings: ConfigurationRepository by inject()

    private val featureFlags: CasinoTracker by inject()

    /**
     * Holds the event collection started in onStart so that onStop can cancel it.
     */
    private var collectJob: Job? = null
    private var topAdapter: WidgetAdapter? = null
    private var bottomAdapter: WidgetAdapter? = null
    private var widgetIndex = 0
    /**
     * True when any widget of the tab has the TOP_NAVIGATION view.
     */
    private var navigable = false
    val canNavigate get() = navigable

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentWidgetBinding.inflate(inflater, container, false)
        // Both adapters take the same binding; the expanded state is looked up by the title that
        // initialize stored, and before initialize the title is null, so orEmpty() supplies the
        // key.
        bottomAdapter = WidgetAdapter(binding!!)
        topAdapter = WidgetAdapter(binding!!)
        bottomAdapter?.setExpanded(settings.isWidgetExpanded(title.orEmpty()))
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // releaseAdapters clears both adapters, detaches them from the lists and nulls the
        // binding.
        releaseAdapters()
    }

    override fun onStart() {
        super.onStart()
        startObserving()
    }

    override fun onStop() {
        super.onStop()
        stopCollecting()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyBackgroundColor()
        bindLists()
        // Collected in the view lifecycle scope, so collection ends with the view and no request
        // reaches a destroyed list.
        viewLifecycleOwner.lifecycleScope.launch {
            ScrollToTopHandler.getInstance().events.collect { request -> scrollToTop(request.smooth) }
        }
    }

    /** A re-selected tab or a tapped title brings the page's lists back to their first row. */
    private fun scrollToTop(smooth: Boolean) {
        binding?.widget?.binding?.apply {
            listOf(recyclerTop, recyclerBottom).forEach { if (smooth) it.smoothScrollToPosition(0) else it.scrollToPosition(0) }
        }
    }

    private fun applyBackgroundColor() {
        // Only menu tabs get the button background, applied to the container and both lists.
        if (menuVisible) {
            binding?.widget?.apply {
                val color = ContextCompat.getColor(requireContext(), ButtonResources.background)
                setBackgroundColor(color)
                binding.recyclerTop.setBackgroundColor(color)
                binding.recyclerBottom.setBackgroundColor(color)
            }
        }
    }

    /**
     * The argument is ignored; canScrollVertically(-1) is true when the bottom list is not at its
     * top, and that result is also passed to updateScrollState. It returns false when there is no
     * view.
     */
    override fun isSwipeAllowed(isAllowed: Boolean): Boolean {
        return binding?.widget?.let {
            it.binding.recyclerBottom.canScrollVertically(-1).also { canScroll ->
                it.updateScrollState(canScroll)
            }
        } ?: false
    }

    fun initialize(index: Int, preserveTitle: Boolean = false) {
        widgetIndex = index
        viewModel.selectWidget(index)
        title = settings.getTabTitle(index)
        // Resolves the same repository type as settings through a direct Koin lookup.
        menuVisible = get<ConfigurationRepository>().getWidgetsForTab(index).firstOrNull()?.view == WidgetType.MENU.value && featureFlags.isEnabled()
        navigable = settings.getWidgetsForTab(index).any { it.view == WidgetType.TOP_NAVIGATION.value }
        if (!preserveTitle) lastTitle = title
        AnalyticsTracker.setScreenName(title.orEmpty())
    }

    private fun bindLists() {
        binding?.widget?.binding?.apply {
            with(recyclerTop) {
                adapter = topAdapter
                // post runs the spacing after the current UI message, once the list has been
                // attached.
                post { applyTopSpacing(this) }
                viewModel.getWidgets()?.apply {
                    filter { it.isHeaderWidget }.also {
                        // Pool and cache are sized to the item count for view type 0; for example,
                        // 3 header widgets allow up to 3 recycled views and 3 cached views.
                        recycledViewPool.setMaxRecycledViews(0, it.size)
                        setItemViewCacheSize(it.size)
                        topAdapter?.setItems(it)
                    }
                }
            }
            with(recyclerBottom) {
                adapter = bottomAdapter
                post { applyBottomSpacing(this) }
                viewModel.getWidgets()?.apply {
                    // For example, widgets [header A, CURVED_TOP B, C] give a top list of [A] and
                    // a bottom list of [C]; without a header widget, the bottom list is [B, C].
                    val hasHeader = any { it.isHeaderWidget }
                    // With a header list on top, the curved top widget is left out of the bottom list
                    filter { !it.isHeaderWidget }.filter {
                        if (hasHeader) it.view != WidgetType.CURVED_TOP.value else true
                    }.also {
                        recycledViewPool.setMaxRecycledViews(0, it.size)
                        setItemViewCacheSize(it.size)
                        bottomAdapter?.setItems(it)
                    }
                }
            }
        }
    }

    private fun applyBottomSpacing(list: RecyclerView) {
        // Top and bottom lists use the same spacing dimension.
        list.applySpacing(list.context.getDimensionPx(Dimens.widgetSpacing))
    }

    private fun applyTopSpacing(list: RecyclerView) {
        list.applySpacing(list.context.getDimensionPx(Dimens.widgetSpacing))
    }

    private fun releaseAdapters() {
        bottomAdapter?.clearItems()
        topAdapter?.clearItems()
        binding?.apply {
            widget.binding.recyclerBottom.adapter = null
            widget.binding.recyclerTop.adapter = null
        }
        binding = null
    }

    private fun startObserving() {
        // Runs on the fragment lifecycle scope rather than the view's, so stopCollecting must
        // cancel it in onStop.
        collectJob = lifecycleScope.launch { viewModel.getEvents().collect(ViewStateHandler()) }
        // On each state, handleState gets a callback that notifies the shown items of both lists.
        viewModel.getWidgetState().observe(viewLifecycleOwner) {
            viewModel.handleState(it) {
                binding?.widget?.binding?.apply {
                    notifyItemsShown(recyclerTop, topAdapter?.getList())
                    notifyItemsShown(recyclerBottom, bottomAdapter?.getList())
                }
            }
        }
    }

    /* Calls onAttachContent on the item views currently bound in the list */
    private fun notifyItemsShown(list: RecyclerView, items: List<Widget>?) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // only bound rows are notified, and views that are not BaseConstraintLayout are skipped.
        items?.forEachIndexed { i, _ ->
            list.findViewHolderForAdapterPosition(i)?.itemView?.let {
                (it as? BaseConstraintLayout)?.apply { onAttachContent() }
            }
        }
    }

    private fun stopCollecting() {
        collectJob?.cancel()
        collectJob = null
        // observe adds a new observer each time onStart runs, so removing observers here keeps
        // them from piling up.
        viewModel.getWidgetState().removeObservers(viewLifecycleOwner)
    }

    override fun isLoading() = true

    override fun isFlagActive(): Boolean = true

    /**
     * The toolbar shows lastTitle with no back button and no action.
     */
    override fun getState(): ToolbarConfig = ToolbarConfig.DefaultConfig(title = lastTitle, backButtonRes = null, action = null)

    private inner class ViewStateHandler : FlowCollector<CarouselVisibility> {
        override suspend fun emit(event: CarouselVisibility) {
            // Only Hide removes recent wins from the bottom list; other values are ignored.
            if (event == CarouselVisibility.Hide) bottomAdapter?.removeRecentWins()
        }
    }
}
