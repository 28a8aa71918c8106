/*
 * Shows the list of game providers and a count line above it, kept in sync with a flow exposed by
 * AllProvidersViewModel. onCreateView inflates the binding and gives the list a layout animation,
 * and onViewCreated then starts collecting the providers flow, asks the view model to load and
 * binds the root view to it. Each emitted list replaces the adapter items and rewrites the count
 * text. The toolbar shows a localized title.
 */
package fortuna.vegas.android.presentation.seeall.providers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ui.providers.ProviderListAdapter
import fortuna.vegas.android.data.model.ProviderCollectionItem as ProviderUi
import app.ui.base.BaseFragment
import ui.binding.ScrollListBinding
import kk.isTopAllowed
import kotlinx.coroutines.launch
import app.translations.cleanText as localized
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import res.AnimRes
import ui.toolbar.ToolbarConfig
import app.widget.config.CasinoTracker
import providers.AllProvidersViewModel

class AllProvidersFragment : BaseFragment() {

    private var _binding: ScrollListBinding? = null
    /**
     * Throws if used before onCreateView has set _binding, so every helper below must run only
     * while the view exists.
     */
    private val binding get() = _binding!!
    private val adapter = ProviderListAdapter()
    private val viewModel: AllProvidersViewModel by viewModel()
    private val casinoTracker: CasinoTracker by inject()

    private fun loadProviders() {
        viewModel.load()
    }

    private fun bindViewModel() {
        binding.root.bindViewModel(viewModel)
    }

    private fun setProviders(providers: List<ProviderUi>) {
        adapter.setItems(providers)
        // The same adapter instance is attached again on every emission.
        binding.itemsList.adapter = adapter
    }

    private fun observeProviders() {
        viewLifecycleOwner.lifecycleScope.launch {
            // With CREATED, collection keeps running while the fragment is stopped and ends only
            // when its view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.providers.collect { providers ->
                    setProviders(providers)
                    // Provider count followed by its label
                    val label = casinoTracker.getProvidersCountText(providers.size)
                    // The count fills the %s placeholder and the label follows after a space, so
                    // 12 providers with the label "providers" gives "12 providers".
                    binding.emptyText.text = String.format("%s $label", providers.size.toString())
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ScrollListBinding.inflate(inflater, container, false)
        val controller = AnimationUtils.loadLayoutAnimation(context, AnimRes.layoutAnimation)
        // A zero delay makes every child start its animation at once, with no staggering between
        // items.
        controller.delay = 0f
        binding.itemsList.layoutAnimation = controller
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Collection starts before load() is requested, so the list produced by that load meets a
        // running collector.
        observeProviders()
        loadProviders()
        bindViewModel()
    }

    override fun isSwipeAllowed(isAllowed: Boolean): Boolean = binding.root.isTopAllowed(isAllowed)

    override fun getState(): ToolbarConfig {
        return ToolbarConfig.DefaultConfig(
            title = "all.providers".localized(),
            false
        )
    }

    override fun isFlagActive(): Boolean {
        return true
    }

    override fun isLoading(): Boolean {
        return true
    }

}
