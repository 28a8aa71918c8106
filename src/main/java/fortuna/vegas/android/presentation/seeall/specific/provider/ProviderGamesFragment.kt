/*
 * Shows the games of one provider, taking the provider id from the fragment arguments and showing
 * a logo banner whose height follows the screen width. Once the view exists, the id feeds the view
 * model's banner load, the search-enabled list in seeAllView and that list's analytic keys, which
 * carry the provider name. The view model's bannerState flow is collected into logoImage. Each
 * resume retitles the host from the id, and the binding is valid only from onCreateView to
 * onDestroyView.
 */
package fortuna.vegas.android.presentation.seeall.specific.provider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.base.BaseFragment
import ticker.ProviderLookup
import ui.binding.ProviderGamesBinding
import kk.getScreenWidth
import app.currency.FilterController as GameFilter
import kk.toggleMotion
import kk.loadImage
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import games.banner.GamesViewModel
import ui.toolbar.ToolbarConfig

class ProviderGamesFragment : BaseFragment() {

    val viewModel: GamesViewModel by inject()

    private var _binding: ProviderGamesBinding? = null
    val binding: ProviderGamesBinding get() = _binding!!
    private var providerId: String? = null

    private val defaultFilter: GameFilter = GameFilter.createDefault()

    override fun isLoading(): Boolean {
        return true
    }

    fun isSubScreen(): Boolean {
        return true
    }

    override fun getState(): ToolbarConfig {
        return ToolbarConfig.DefaultConfig("", false)
    }

    private fun loadArguments() {
        // Null arguments leave providerId null and skip all loading below; a missing key gives an
        // empty id that is still used.
        providerId = arguments?.getString("providerId", "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ProviderGamesBinding.inflate(inflater, container, false)
        // Uses a truncated fraction of the screen width: a 720 px wide screen gives 336.45, so the
        // height becomes 336.
        binding.logoImage.layoutParams.height = (getScreenWidth() * 0.4672897196261682).toInt()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // providerId was set in onViewCreated, which runs before resume, so the title is refreshed
        // on every resume.
        providerId?.let { setHostTitle(viewModel.getPlaceholderText(it)) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run first, because observeImage is the only step below that does not depend on
        // providerId.
        loadArguments()
        observeImage()

        providerId?.let {
            viewModel.loadBanner(it)
            loadGames(it)

            binding.seeAllView.setAnalyticKeys(
                widgetAnalyticKey =  "see_all_provider_games",
                widgetSubtypeAnalyticKey = ProviderLookup.getProviderName(it)
            )
        }
    }

    private fun loadGames(providerId: String) {
        binding.seeAllView.bindWithSearch(viewModel.gamesConfig, providerId, defaultFilter)
    }

    private fun observeImage() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The block is cancelled once the view lifecycle is destroyed, so logoImage is not
            // touched after the view goes away.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.bannerState.collect {
                    binding.logoImage.loadImage(it)
                }
            }
        }
    }

    override fun isSwipeAllowed(allowed: Boolean): Boolean {
        // The block attaches a scroll-to-top listener to seeAllView, and that listener moves the
        // root layout back to its start transition state.
        return binding.root.toggleMotion(allowed){ binding.seeAllView.setScrollToTopListener { binding.root.transitionToStart() } }
    }

    companion object
}
