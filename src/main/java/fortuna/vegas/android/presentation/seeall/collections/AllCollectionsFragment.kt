/*
 * Lists provider collections in a recycler under a count title. onViewCreated starts collecting
 * viewModel.collections on the view lifecycle, asks the view model to load, then binds the root
 * view to it. Each emitted list replaces the adapter's items, reattaches the adapter and rewrites
 * the title. requireBinding throws if used before onCreateView assigns the binding.
 */
package fortuna.vegas.android.presentation.seeall.collections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.base.BaseFragment
import app.widget.config.CasinoTracker
import res.AnimRes
import kk.isTopAllowed
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import ui.providers.ProviderListAdapter
import collection.CollectionsViewModel
import fortuna.vegas.android.data.model.ProviderCollectionItem
import ui.binding.NestedScrollBinding
import ui.toolbar.ToolbarConfig
import app.translations.cleanText

class AllCollectionsFragment : BaseFragment() {

    private var binding: NestedScrollBinding? = null

    private val requireBinding
        get() = binding!!

    private val viewModel: CollectionsViewModel by inject()

    private val marketConfig: CasinoTracker by inject()

    /**
     * Created once per fragment and kept across view recreation; every emission pushes its items
     * into this same instance.
     */
    private var adapter : ProviderListAdapter = ProviderListAdapter()

    private fun loadCollections() {

        viewModel.load()

    }

    private fun setItems(items: List<ProviderCollectionItem>) {

        adapter.setItems(items)

        requireBinding.recyclerView.adapter = adapter

    }

    private fun bindAdapter() {

        requireBinding.root.bindViewModel(viewModel)

    }

    private fun observeCollections() {

        viewLifecycleOwner.lifecycleScope.launch {
            // Bound to viewLifecycleOwner, so it ends with the view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.collections.collect {
                    setItems(it)
                    // The count text is concatenated into the format string itself, after the "%s
                    // " placeholder. Example: with 3 items and a count text of "collections", the
                    // pattern is "%s collections" and the title becomes "3 collections".
                    requireBinding.title.text = String.format("%s " + marketConfig.getCollectionsCountText(it.size), it.size.toString())
                }
            }
        }

    }

    override fun getState() =
        ToolbarConfig.DefaultConfig(cleanText("collection.plural"), false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NestedScrollBinding.inflate(inflater, container, false).apply {
            val controller: LayoutAnimationController = AnimationUtils.loadLayoutAnimation(
                context,
                AnimRes.layoutAnimation
            )
            // Zero delay starts every item's animation at once instead of staggering them one
            // after another.
            controller.delay = 0f
            recyclerView.layoutAnimation = controller
        }

        return requireBinding.root
    }

    /**
     * Swipe permission is delegated to isTopAllowed on the root view with the given refresh flag.
     */
    override fun isSwipeAllowed(swipeRefreshEnabled: Boolean) = requireBinding.root.isTopAllowed(swipeRefreshEnabled)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        observeCollections()

        loadCollections()

        bindAdapter()

    }

    override fun isLoading() = true

    override fun isFlagActive() = true
}
