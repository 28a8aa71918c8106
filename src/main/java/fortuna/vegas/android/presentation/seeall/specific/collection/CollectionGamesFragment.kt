/*
 * Shows the games of one collection under a banner image whose height follows the screen width.
 * The collection id comes from the fragment arguments. In onViewCreated that id drives the banner
 * load on the injected GamesViewModel, the searchable game list binding and the analytic keys,
 * while the banner flow is collected into the image view. onResume sets the host title from the
 * same id each time the screen comes back to the front. The binding exists only between
 * onCreateView and onDestroyView, so reading binding outside that window throws.
 */
package fortuna.vegas.android.presentation.seeall.specific.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.base.BaseFragment
import ticker.CollectionLookup
import app.games.GamesViewModel
import ui.binding.SeeAllGamesBinding
import kk.getScreenWidth
import app.currency.FilterController as GameFilter
import kk.toggleMotion
import kk.loadImage
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import ui.toolbar.ToolbarConfig

class CollectionGamesFragment : BaseFragment() {

    val viewModel: GamesViewModel by inject()

    private var _binding: SeeAllGamesBinding? = null
    val binding: SeeAllGamesBinding get() = _binding!!

    private var collectionId: String? = null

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
        // A missing key yields an empty string, which still passes the null checks below and is
        // used as the id; only absent arguments leave collectionId null and skip all loading.
        collectionId = arguments?.getString("collectionId", "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SeeAllGamesBinding.inflate(inflater, container, false)
        // The height is a fixed fraction of the screen width, truncated by toInt: a 1080 px wide
        // screen gives 504.67, stored as 504.
        binding.image.layoutParams.height = (getScreenWidth() * 0.4672897196261682).toInt()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view; binding throws from here until the next
        // onCreateView.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        collectionId?.let {
            // onViewCreated has already read the id before the first resume, so the title is set
            // again on every return to this screen.
            setHostTitle(viewModel.formatPlaceholder(it))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before the let block below, which reads collectionId.
        loadArguments()
        observeImage()

        collectionId?.let {
            viewModel.loadBanner(it)
            loadGames(it)

            binding.gamesView.setAnalyticKeys(
                widgetAnalyticKey = "see_all_collection_games",
                widgetSubtypeAnalyticKey = CollectionLookup.title(it)
            )
        }
    }

    private fun loadGames(collectionId: String) {
        binding.gamesView.bindWithSearch(viewModel.gameSettings, collectionId, defaultFilter)
    }

    private fun observeImage() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view's lifecycle reaches CREATED and stops when it
            // falls below it.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.banner.collect { image ->
                    binding.image.loadImage(image)
                }
            }
        }
    }

    override fun isSwipeAllowed(allowed: Boolean): Boolean {

        // The passed block registers a scroll-to-top listener on the game list, and that listener
        // sends the root layout back to its start transition state.
        return binding.root.toggleMotion(allowed){ binding.gamesView.setScrollToTopListener { binding.root.transitionToStart() } }
    }

    companion object
}
