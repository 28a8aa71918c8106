/*
 * Builds a full-screen games browser view that inflates its layout, wires the search field, filter
 * button and game-group tab, and fills a games list chosen by how the view was opened. No games
 * are loaded until setFiltersController supplies a FilterController, which the view also observes;
 * each FilterResult it emits switches the header between the default, multi-filter and category
 * layouts. A coroutine collects the view model's games flow while the host lifecycle is at least
 * CREATED and rebinds the list on every emission. The lifecycle is borrowed from the Context, so
 * that Context must be a LifecycleOwner.
 */
package allgames

import kh.ActiveFiltersAdapter
import analytics.AnalyticsTracker
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.BaseConstraintLayout
import app.model.GameCategoryType
import kk.GamesUiDesign
import app.translations.cleanText
import kk.dpToPxSystem
import kk.getScreenWidth
import kk.resolveIconName
import ui.binding.AllGamesBinding
import ui.binding.FilterButtonBinding
import app.currency.FilterController
import fortuna.vegas.android.data.model.FilterData
import fortuna.vegas.android.data.model.FilterResult
import fortuna.vegas.android.data.model.FilterSelection
import fortuna.vegas.android.data.model.GameCodeList
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.addItemSpacing
import kk.configureSearchInput
import kk.setOnClick
import kk.toggleMotion
import kotlinx.coroutines.launch
import ticker.CategoryLookup
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.res2.ButtonResources
import res.ResourceIds

/**
 * The constructor properties choose the mode: allGamesWidgetEnum picks the loading branch,
 * categoryId and filters seed the filter selection, and personalizedCategoryTitle wins over
 * categoryId for both the header and analytics.
 */
class AllGamesWidget(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    var allGamesWidgetEnum: GamesOpenSource = GamesOpenSource.OPENED_FROM_BOTTOM_NAV,
    var categoryId: String? = null,
    var personalizedCategoryTitle: String? = null,
    var filters: ArrayList<FilterData>? = null,
    var gameCodes: GameCodeList? = null,
) : BaseConstraintLayout(context, attrs, defStyleAttr), KoinComponent, LifecycleOwner {
    private val viewModel: GamesViewModel by inject()
    private val adapter = ActiveFiltersAdapter()
    private var filterController: FilterController? = null
    private var binding: AllGamesBinding? = null
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Stays false until the user first touches the search field, so text set by code (setup or
     * clearing) neither searches nor logs analytics.
     */
    private var filterTouched = false
    private val personalizedCategoryOpened
        get() = allGamesWidgetEnum == GamesOpenSource.OPENED_FROM_PERSONALIZED_CATEGORY
    private val jackpotNewOpened
        get() = allGamesWidgetEnum == GamesOpenSource.OPENED_FROM_NEW_JACKPOT
    private val recentPlayedOpened
        get() = allGamesWidgetEnum == GamesOpenSource.OPENED_FROM_RECENT_PLAYED
    private val searchWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int,
        ) = Unit

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int,
        ) {
            // Both the list search and the analytics event run only after a real touch; the full
            // current text is sent each time, not just the changed span.
            if (filterTouched) {
                binding?.seeAllGamesView?.search(s.toString())
                AnalyticsTracker.logEvent("casino_filters_search") {
                    param("search", s.toString())
                }
            }
        }

        // Runs clearSearchText with this same watcher, which detaches it before any replace, so
        // emptying the text cannot re-enter these callbacks.
        override fun afterTextChanged(s: Editable?) {
            s.clearSearchText(this)
        }
    }
    /**
     * Kept in a field so the exact same instance can be removed in onDetachedFromWindow.
     */
    private val lifecycleObserver = Observer<FilterResult> {
        handleUiDesign(it)
    }

    /**
     * Binding must be assigned before the calls below, because each of them works through
     * binding?.run and would silently do nothing while it is null.
     */
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        AllGamesBinding.inflate(LayoutInflater.from(context), this, true).also {
            it.root.layoutParams.width = getScreenWidth()
            it.filtersList.apply {
                // Deferred with post so the decoration is added after the list is attached;
                // attachItemDecoration removes any earlier one so spacing never stacks.
                post { attachItemDecoration(this) }
            }.adapter = adapter
            it.root.getConstraintSet(ResourceIds.allGamesConstraintSet)
                ?.getConstraint(ResourceIds.allGamesHeader)
                ?.apply {
                    layout.topMargin = dpToPxSystem(0)
                }
            binding = it
        }
        setTranslations()
        setClickListeners()
        setTouchListener()
        resetSearchField()
        setSearchListener(searchWatcher)
        observeGames()
    }

    /**
     * The touch is reported as consumed exactly when performClick reports that a click listener
     * ran.
     */
    private fun onSearchTouch(view: View, event: MotionEvent): Boolean {
        if (!filterTouched) {
            filterTouched = true
        }
        return view.performClick()
    }

    /**
     * A null result is ignored; otherwise the active-filter chips are refreshed and stale search
     * text is cleared before the header layout is chosen.
     */
    private fun handleUiDesign(filterResult: FilterResult?) {
        filterResult ?: return
        adapter.refresh()
        binding?.searchInput?.text.clearSearchText(searchWatcher)
        when (val uiDesign = filterResult.uiDesign) {
            is GamesUiDesign.Default -> setDefaultUI(false)
            is GamesUiDesign.MultiFilter -> setMultiFilterUI(false)
            is GamesUiDesign.Category -> {
                // Personalized, new-jackpot and recent-played screens keep the plain list header
                // titled with personalizedCategoryTitle instead of the category title from the
                // result.
                if (!personalizedCategoryOpened && !jackpotNewOpened && !recentPlayedOpened) {
                    showCategoryTitle(
                        uiDesign.title,
                        false,
                    )
                } else {
                    showGamesList()
                }
            }

            else -> Unit
        }
    }

    // Drops typed text unless a search filter is active; the watcher is detached meanwhile.
    private fun Editable?.clearSearchText(watcher: TextWatcher?) {
        this ?: return
        removeSearchListener(watcher)
        val isSearchable = this.toString().isNotEmpty()
        // Example: text "abc" with a controller that has no SEARCH filter is emptied; if
        // filterController is null the comparison with false fails, so the text is kept.
        if (filterController?.hasFilter(GameCategoryType.SEARCH) == false && isSearchable) this.replace(0, this.length, "")
        setSearchListener(watcher)
    }

    private fun attachItemDecoration(recyclerView: RecyclerView) {
        // Removing the previous decoration first keeps repeated calls from doubling the 8 dp
        // spacing.
        itemDecoration?.let(recyclerView::removeItemDecoration)
        itemDecoration = addItemSpacing(recyclerView, dpToPxSystem(8))
    }

    private fun updateFilterButton(
        visible: Boolean,
        setSimple: Boolean,
    ) {
        binding?.run {
            // Without a controller the count is 0, which falls through to the simple button.
            val filterCount: Int = filterController?.filterCount() ?: 0
            val onlySearchFilter = filterController?.hasFilter(GameCategoryType.SEARCH) == true
            // Example: count 0, or count 1 where that one is SEARCH, gives the simple button;
            // count 2 shows the badge "2". INVISIBLE keeps the button's layout space when hidden.
            filterButton.root.visibility =
                if (visible) {
                    if (setSimple) {
                        setSimpleFilterButton(filterButton)
                    } else if (filterCount == 0) {
                        setSimpleFilterButton(filterButton)
                    } else if (filterCount == 1 && onlySearchFilter) {
                        setSimpleFilterButton(filterButton)
                    } else {
                        setFilterCount(filterButton, filterCount)
                    }
                    View.VISIBLE
                } else View.INVISIBLE
        }
    }

    private fun removeSearchListener(watcher: TextWatcher?) {
        binding?.run {
            searchInput.removeTextChangedListener(watcher)
        }
    }

    private fun setFilterCount(
        filterButton: FilterButtonBinding,
        count: Int,
    ) {
        with(filterButton) {
            filterButtonIcon.visibility = View.GONE
            filterButtonFiltersCount.visibility = View.VISIBLE
            filterButtonFiltersCount.text = count.toString()
            tvFilters.setTextColor(context.getColor(ButtonResources.filterActiveText))
            btnFilters.setCardBackgroundColor(context.getColor(ButtonResources.filterActiveBackground))
        }
    }

    /**
     * A null params result stops loading in every mode, including the personalized and code-list
     * branches that do not use params.
     */
    private fun loadGames() {
        val params = viewModel.buildGameListParams() ?: return
        when (allGamesWidgetEnum) {
            GamesOpenSource.OPENED_FROM_PERSONALIZED_CATEGORY -> {
                categoryId?.let(viewModel::loadPersonalizedGames)
            }

            // Both modes load by the supplied game codes; a null gameCodes loads nothing.
            GamesOpenSource.OPENED_FROM_NEW_JACKPOT, GamesOpenSource.OPENED_FROM_RECENT_PLAYED -> {
                gameCodes?.let { viewModel.filterGamesByCode(it) }
            }

            else -> {
                // Example: categoryId "x" with filters null gives only the category filter,
                // because the categoryId == null test drops every controller filter. With no
                // categoryId, the controller's selection minus SEARCH is used; a non-null filters
                // list replaces the controller's selection entirely.
                val filters =
                    (categoryId?.let { mutableListOf(FilterData.createGameCategoryFilter(it)) } ?: ArrayList())
                        .apply {
                            addAll(this@AllGamesWidget.filters?.toList() ?: filterController?.getSelectedFilters()?.filter { categoryId == null && it.type != GameCategoryType.SEARCH }.orEmpty())
                        }
                val filterSelection = FilterSelection(filters = filters)
                binding?.seeAllGamesView?.bindWithGameManipulation(params, filterSelection, filterController)
            }
        }
    }

    private fun setClickListeners() {
        binding?.run {
            // Filters are reset in every mode, but navigation back happens only when the screen
            // was not opened from the bottom navigation.
            backButton.setOnClickListener {
                val isFromBottomNav = allGamesWidgetEnum == GamesOpenSource.OPENED_FROM_BOTTOM_NAV
                filterController?.reset(true, isFromBottomNav)
                if (!isFromBottomNav) MainNavigator.navigateBack()
            }
            filterButton.btnFilters.setOnClickListener {
                AnalyticsTracker.trackEvent("filter_button_interaction")
                MainNavigator.navigate(
                    MainEvent.NavigateToScreen(ResourceIds.filtersScreen, null),
                )
            }
            tabGroups.root.apply {
                setOnClick {
                    AnalyticsTracker.trackEvent("game_groups_interaction")
                    MainNavigator.navigate(MainEvent.OpenCategorySelect)
                }
            }
        }
    }

    private fun resetSearchField() = binding?.searchInput?.let { configureSearchInput(it) }

    /**
     * With hideFilterButton true the button is only made invisible, without refreshing its count
     * styling.
     */
    private fun setDefaultUI(hideFilterButton: Boolean) {
        setVisibility(showAllCategories = true, showSelectedCategory = false, showMultiFilter = false)
        if (hideFilterButton) binding?.filterButton?.root?.visibility = View.INVISIBLE else updateFilterButton(true, false)
    }

    private fun setMultiFilterUI(hideFilterButton: Boolean) {
        setVisibility(showAllCategories = true, showSelectedCategory = false, showMultiFilter = true)
        if (hideFilterButton) binding?.filterButton?.root?.visibility = View.INVISIBLE else updateFilterButton(true, false)
    }

    private fun setSearchListener(watcher: TextWatcher?) {
        binding?.run {
            searchInput.addTextChangedListener(watcher)
        }
    }

    private fun setSimpleFilterButton(filterButton: FilterButtonBinding) {
        with(filterButton) {
            filterButtonIcon.visibility = View.VISIBLE
            filterButtonFiltersCount.visibility = View.GONE
            tvFilters.setTextColor(context.getColor(ButtonResources.filterDefaultText))
            btnFilters.setCardBackgroundColor(context.getColor(ButtonResources.filterDefaultBackground))
        }
    }

    private fun setTranslations() {
        binding?.run {
            filterButton.tvFilters.text = cleanText("filters")
            searchInput.hint = cleanText("searchbar.hint")
            tabGroups.tvGameGroups.text = cleanText("game.groups")
        }
    }

    /**
     * Analytics keys are chosen in priority order: personalized title, then category name from
     * CategoryLookup, then the generic key with no name.
     */
    private fun showSeeAllGames() {
        var trackInfo: Pair<String, String?>? = null
        when {
            personalizedCategoryTitle != null -> {
                trackInfo = Pair("see_all_personalized_games", personalizedCategoryTitle)
            }

            categoryId != null -> {
                categoryId?.let { trackInfo = Pair("see_all_category_games", CategoryLookup.getCategoryName(it)) }
            }

            else -> {
                trackInfo = Pair("see_all_games", null)
            }
        }
        trackInfo?.let { binding?.seeAllGamesView?.setAnalyticKeys(it.first, it.second) }
    }

    private fun observeGames() {
        val gamesFlow = viewModel.gamesFlow
        lifecycleScope.launch {
            // Collection restarts if the lifecycle drops below CREATED and returns, and stops when
            // the owner is destroyed.
            this@AllGamesWidget.repeatOnLifecycle(
                Lifecycle.State.CREATED,
            ) {
                gamesFlow.collect { allGames ->
                    viewModel.buildGameListParams()?.let {
                        binding?.seeAllGamesView?.bindWithGames(it, allGames, filterController)
                    }
                    showGamesList()
                }
            }
        }
    }

    /**
     * The search input and the active-filter list are mutually exclusive: multi-filter mode hides
     * search and shows the chips.
     */
    private fun setVisibility(
        showAllCategories: Boolean,
        showSelectedCategory: Boolean,
        showMultiFilter: Boolean,
    ) {
        binding?.run {
            tabGroups.root.visibility = if (showAllCategories) View.VISIBLE else View.GONE
            searchInput.visibility = if (!showMultiFilter) View.VISIBLE else View.GONE
            backButton.visibility = if (showSelectedCategory) View.VISIBLE else View.GONE
            filtersList.visibility = if (showMultiFilter) View.VISIBLE else View.GONE
            categoryTitle.visibility = if (showSelectedCategory) View.VISIBLE else View.GONE
        }
    }

    private fun showGamesList() {
        binding ?: return
        setVisibility(showAllCategories = false, showSelectedCategory = true, showMultiFilter = false)
        // The title may be null for non-personalized modes, leaving the title view empty.
        binding?.categoryTitle?.text = personalizedCategoryTitle
        // The filter button is hidden (invisible) whenever the plain list header is shown.
        updateFilterButton(false, false)
    }

    private fun showCategoryTitle(
        title: String,
        hideFilterButton: Boolean,
    ) {
        binding ?: return
        setVisibility(showAllCategories = false, showSelectedCategory = true, showMultiFilter = false)
        binding?.categoryTitle?.text = title
        // Passing setSimple true forces the plain button style regardless of how many filters are
        // active.
        if (hideFilterButton) binding?.filterButton?.root?.visibility = View.INVISIBLE else updateFilterButton(true, true)
    }

    private fun setTouchListener() {
        binding?.searchInput?.run {
            setOnTouchListener { view, event ->
                onSearchTouch(view, event)
            }
        }
    }

    /**
     * Cases are checked in order: a personalized title wins, no category and no filters leave the
     * UI unchanged, a category shows its title with the filter button hidden, and widget-supplied
     * filters alone give the default layout.
     */
    fun reloadContent() {
        when {
            personalizedCategoryTitle != null -> {
                showGamesList()
            }

            categoryId == null && filters == null -> Unit
            categoryId != null -> {
                // The shown title is categoryId passed through resolveIconName.
                categoryId?.let { showCategoryTitle(it.resolveIconName(), true) }
            }

            else -> setDefaultUI(true)
        }
    }

    /**
     * Must be called before any games appear, because loadGames and the analytics keys both depend
     * on the controller and run only here.
     */
    fun setFiltersController(filterController: FilterController?) {
        this.filterController = filterController
        filterController?.filterResults()?.observe(this, lifecycleObserver)
        loadGames()
        showSeeAllGames()
    }

    fun animateMotionLayout(isExpandable: Boolean) =
        binding?.root?.toggleMotion(isExpandable) { binding?.seeAllGamesView?.setScrollToTopListener { binding?.root?.transitionToStart() } }

    /**
     * Throws ClassCastException on first access if the hosting Context is not a LifecycleOwner.
     */
    override val lifecycle: Lifecycle get() = (context as LifecycleOwner).lifecycle

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-registers the observer when the view is attached again after a detach removed it.
        filterController?.filterResults()?.observe(this, lifecycleObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        filterController?.filterResults()?.removeObserver(lifecycleObserver)
    }
}
