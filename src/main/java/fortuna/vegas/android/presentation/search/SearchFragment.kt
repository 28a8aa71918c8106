/*
 * Shows a search screen with a hidden toolbar. The search view is reset and bound to the
 * activity-shared view model's grid config and the FilterController instance, then each non-null
 * query from searchQuery is passed to it. The host is enabled while resumed and disabled on pause.
 */
package fortuna.vegas.android.presentation.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base.BaseFragment
import ui.toolbar.ToolbarConfig
import app.currency.FilterController
import analytics.AnalyticsTracker
import fortuna.vegas.android.data.model.FilterSelection
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.search.SearchViewModel
import databinding.Padding

class SearchFragment : BaseFragment() {

    private var _binding: Padding? = null

    /**
     * Throws if read before onCreateView sets _binding or after onDestroyView clears it.
     */
    private val binding
        get() = _binding!!

    /**
     * Scoped to the activity, so other fragments of the same activity asking for it share this
     * instance and its query.
     */
    private val viewModel: SearchViewModel by viewModel(ownerProducer = { requireActivity() })

    private val filterController = FilterController.getInstance()

    private fun setupRecycler() {

        binding.searchView.reset()

        binding.searchView.bindWithGameManipulation(viewModel.gridConfig, FilterSelection(), filterController)

    }

    private fun observeQuery() {
        // Tied to the view lifecycle, so the observer is removed with the view and never reaches a
        // cleared binding.
        viewModel.searchQuery.observe(viewLifecycleOwner) { query ->
            if (query == null) return@observe
            binding.searchView.search(query)
        }
    }

    override fun getState() =
        ToolbarConfig.HiddenConfig

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = Padding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        setHostEnabled(false)
    }

    override fun onResume() {
        super.onResume()
        setHostEnabled(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsTracker.track(activity, "search")

        // Runs before observeQuery so the search view is reset and bound before any query is
        // handed to it.
        setupRecycler()

        observeQuery()
    }

    override fun isFlagActive() = false

    override fun isLoading() = true
}
