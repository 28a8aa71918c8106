/*
 * Shows the casino game filter screen and keeps its views in step with the shared filter state
 * held by FilterController. While the fragment is resumed, each FilterResult it receives redraws
 * the active-filter chips, the jackpot and gamble switches with their game counts, and the
 * show-games button. User actions flow the other way: switch toggles write straight into the
 * controller, and the category and provider cards open separate filter screens through
 * MainNavigator, with every action logged to AnalyticsTracker. Leaving by back discards pending
 * changes via resetChanges, while the show-games button logs the applied filters and navigates
 * back without resetting.
 */
package fortuna.vegas.android.presentation.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.suke.widget.SwitchButton
import fortuna.vegas.android.data.model.FilterResult
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.brickDecoration
import kk.setDebouncedClickListener
import app.translations.cleanText
import kh.ActiveFiltersAdapter
import kk.dpToPxSystem
import kk.formatFloatAmount
import kk.setOnAnimationEndListener
import app.model.CategoryItemType
import app.model.GameCategoryType
import analytics.AnalyticsTracker
import analytics.AnalyticsEventParams
import app.currency.FilterController
import app.animation.AnimationPresets
import ui.binding.FilterBinding
import ui.toolbar.ToolbarConfig
import app.res2.AdapterDefaults
import app.widget.config.CasinoTracker
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class FilterFragment : BaseFragment(), LifecycleOwner {

    override fun isLoading() = true
    override fun isFlagActive() = false
    /**
     * Chips for the currently active filters; it is attached to the recycler in bindViews and
     * refreshed only while at least one filter is active.
     */
    private val adapter = ActiveFiltersAdapter()
    private var binding: FilterBinding? = null
    /**
     * Holds the decoration last added by attachItemDecoration so a later call can remove it before
     * adding a new one.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    /**
     * Single source of filter state for this screen; every read and write of filters goes through
     * this controller.
     */
    private val filters = FilterController.getInstance()

    private val marketConfig: CasinoTracker by inject()

    /**
     * Kept as fields so the update methods can detach and reattach the same listener instances
     * around programmatic isChecked changes.
     */
    private val jackpotListener = SwitchButton.OnCheckedChangeListener { buttonView, isChecked ->
        onJackpotSwitchChanged(buttonView, isChecked)
    }

    private val gambleListener = SwitchButton.OnCheckedChangeListener { buttonView, isChecked ->
        onGambleSwitchChanged(buttonView, isChecked)
    }

    /**
     * Each logger object sets only the "action" parameter and is passed as the logScreenEvent
     * callback of an analytics event.
     */
    object JackpotSwitchLogger {
        fun logJackpotSwitched(params: AnalyticsEventParams) {
            params.param(
                "action",
                "jackpots_switched"
            )
        }
    }

    object GambleSwitchLogger {
        fun logGambleSwitched(params: AnalyticsEventParams) {
            params.param(
                "action",
                "gamble_switched"
            )
        }
    }

    /**
     * Kept as a field so onPause can remove exactly the observer that onResume added.
     */
    private val filtersObserver = Observer<FilterResult> { result ->
        onFiltersChanged(result)
    }

    object CategoriesClickLogger {
        fun logShowCategories(params: AnalyticsEventParams) {
            params.param(
                "action",
                "show_categories"
            )
        }
    }

    object ProvidersClickLogger {
        fun logShowProviders(params: AnalyticsEventParams) {
            params.param(
                "action",
                "show_providers"
            )
        }
    }

    /**
     * Both the tooltip icon and the info icon toggle the same tooltip.
     */
    private fun bindTooltipListeners(binding: FilterBinding) = with(binding) {
        fun bindIcon(icon: View) {
            icon.setOnClickListener { toggleTooltip(binding) }
        }
        bindIcon(tooltipIcon)
        bindIcon(infoIcon)
    }

    /**
     * Visibility is the toggle state: a visible container fades out and becomes GONE only when the
     * animation ends, while a hidden one becomes VISIBLE before fading in so the animation can be
     * seen.
     */
    private fun toggleTooltip(binding: FilterBinding) {
        if (binding.tooltipContainer.visibility == View.VISIBLE) {
            val animFadeOut = context?.let { AnimationPresets.getFadeOut(it) }
            binding.tooltipCard.startAnimation(animFadeOut)
            binding.tooltipPointer.startAnimation(animFadeOut)

            animFadeOut?.setOnAnimationEndListener {
                binding.tooltipContainer.visibility = View.GONE
            }
        } else {
            binding.tooltipContainer.visibility = View.VISIBLE
            val animFadeIn = context?.let { AnimationPresets.getFadeInWithDuration(it) }
            binding.tooltipCard.startAnimation(animFadeIn)
            binding.tooltipPointer.startAnimation(animFadeIn)
        }
    }

    /**
     * Does nothing when the binding is null; otherwise the active filters are redrawn from the
     * controller and the counts come from the received result.
     */
    private fun onFiltersChanged(result: FilterResult) {
        binding?.let { binding ->
            updateActiveFilters(binding)
            refreshFilterView(binding)
            updateJackpotCount(binding, result.getJackpotGamesCount())
            updateGambleCount(binding, result.getGambleGamesCount())
            updateShowGamesButton(binding, result.games.size)
        }
    }

    /**
     * With a count of 0 the placeholder text shows and the recycler is hidden; the adapter is
     * refreshed only when its list is shown.
     */
    private fun updateActiveFilters(binding: FilterBinding) = with(binding) {
        val hasActiveFilters = filters.getActiveFiltersCount() != 0
        noActiveFilters.visibility = if (hasActiveFilters) View.GONE else View.VISIBLE
        activeFiltersRecycler.visibility = if (hasActiveFilters) View.VISIBLE else View.GONE
        if (hasActiveFilters) adapter.refresh()
    }

    private fun refreshFilterView(binding: FilterBinding) {
        binding.betAmountSlider.refreshValues()
    }

    /**
     * The listener is detached so that setting isChecked from controller state does not call
     * onGambleSwitchChanged and log a switch event that the user never made.
     */
    private fun updateGambleCount(binding: FilterBinding, count: Int) = with(binding) {
        val label = marketConfig.getGamesCountText(count)
        gambleCountText.text = "$count $label"

        // Убираем listener
        gambleSwitch.setOnCheckedChangeListener(null)

        // Устанавливаем значение
        gambleSwitch.isChecked = filters.isFilterActive(GameCategoryType.GAMBLE)

        // Возвращаем listener
        gambleSwitch.setOnCheckedChangeListener(gambleListener)
    }

    private fun updateJackpotCount(binding: FilterBinding, count: Int) = with(binding) {
        val label = marketConfig.getGamesCountText(count)
        jackpotCountText.text = "$count $label"

        jackpotSwitch.setOnCheckedChangeListener(null) // убираем коллбэк
        jackpotSwitch.isChecked = filters.isFilterActive(GameCategoryType.JACKPOT) // ← установка значения
        jackpotSwitch.setOnCheckedChangeListener(jackpotListener) // возвращаем коллбэк
    }

    /**
     * With 0 games the button is dimmed to half alpha and not clickable; for example 12 games
     * gives full alpha, a clickable button and the formatted label with 12 and its count word.
     */
    private fun updateShowGamesButton(binding: FilterBinding, gamesCount: Int) = with(binding) {
        val gameWord = marketConfig.getGamesCountText(gamesCount)
        val text = cleanText("filters.show.games").format(gamesCount, gameWord)
        val alpha = if (gamesCount == 0) 0.5f else 1.0f

        showGamesButton.apply {
            isClickable = gamesCount != 0
            this.text = text
            this.alpha = alpha
        }
    }

    /**
     * Returns early when the controller already holds this value, so a redundant callback neither
     * writes nor logs.
     */
    private fun onGambleSwitchChanged(buttonView: SwitchButton, isChecked: Boolean) {
        if (filters.isFilterActive(GameCategoryType.GAMBLE) == isChecked) return
        filters.setFilterActive(GameCategoryType.GAMBLE, isChecked)
        AnalyticsTracker.logEvent(
            "casino_filters_overlay",
            logScreenEvent = GambleSwitchLogger::logGambleSwitched
        )
    }

    /**
     * Same guard as the gamble switch: only a real change is written to the controller and logged.
     */
    private fun onJackpotSwitchChanged(buttonView: SwitchButton, isChecked: Boolean) {
        if (filters.isFilterActive(GameCategoryType.JACKPOT) == isChecked) return
        filters.setFilterActive(GameCategoryType.JACKPOT, isChecked)
        AnalyticsTracker.logEvent(
            "casino_filters_overlay",
            logScreenEvent = JackpotSwitchLogger::logJackpotSwitched
        )
    }

    /**
     * Passed as the command of a debounced click listener; it opens the category filter screen and
     * then logs the click.
     */
    private object CategoriesClickAction : () -> Unit {
        override fun invoke() {
            MainNavigator.navigate(MainEvent.OpenFilterEvent(CategoryItemType.CATEGORY))
            AnalyticsTracker.logEvent(
                "casino_filters_overlay",
                logScreenEvent = CategoriesClickLogger::logShowCategories
            )
        }
    }

    /**
     * Same pattern as CategoriesClickAction, but opens the provider filter screen.
     */
    private object ProvidersClickAction : () -> Unit {
        override fun invoke() {
            MainNavigator.navigate(MainEvent.OpenFilterEvent(CategoryItemType.PROVIDER))
            AnalyticsTracker.logEvent(
                "casino_filters_overlay",
                logScreenEvent = ProvidersClickLogger::logShowProviders
            )
        }
    }

    override fun getState(): ToolbarConfig {
        return ToolbarConfig.SimpleConfig(
            cleanText("screen.filter.title"),
            icon = AdapterDefaults.toolbarIcon,
            needCloseIcon = true
        )
    }

    /**
     * Back navigation discards unapplied filter changes before the base class decides whether the
     * screen can go back.
     */
    override fun canGoBack(): Boolean {
        filters.resetChanges()
        return super.canGoBack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout manager is configured here, before any adapter is set in bindViews.
        binding = setupActiveFiltersLayout(FilterBinding.inflate(inflater, container, false))
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called before the views are bound, so the controller is notified of the opened screen
        // before any state is read.
        filters.onScreenOpened()

        binding?.let {
            bindViews(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Observed only between onResume and onPause; refreshResult runs after the observer is
        // attached so the fresh result reaches it.
        filters.getFilterResult().observe(viewLifecycleOwner, filtersObserver)
        filters.refreshResult()
    }

    override fun onPause() {
        super.onPause()
        filters.getFilterResult().removeObserver(filtersObserver)
    }

    /**
     * Sets static texts and click handling once per view; values that depend on filter state are
     * filled in later by onFiltersChanged.
     */
    private fun bindViews(binding: FilterBinding) = with(binding) {
        activeFiltersRecycler.adapter = adapter
        activeFiltersTitle.text = cleanText("filters.active.filters.title")

        noActiveFilters.apply {
            text = cleanText("filters.active.filters.none")
        }
        jackpotsLabel.text = cleanText("filters.jackpots.label")
        gambleLabel.text = cleanText("filters.gamble.label")

        // The gamble section is hidden entirely when the market has gamble disabled.
        val isGambleVisible = marketConfig.isGambleEnabled()
        gambleView.visibility = if (isGambleVisible) View.VISIBLE else View.GONE

        tooltipTitle.text = cleanText("filters.tooltip.title")
        val tooltipText = cleanText("filters.tooltip.description")
        tooltipDescription.apply {
            text = tooltipText
            // An empty description string hides the view instead of leaving an empty gap.
            visibility = if (tooltipText.isNotEmpty()) View.VISIBLE else View.GONE
        }

        bindCategoriesCard(binding)
        bindProvidersCard(binding)
        bindBetAmount(binding)
        // The click listener is set here, before the first result arrives, so the isClickable
        // value set in updateShowGamesButton takes effect after it.
        attachFilterAction(binding)
        bindTooltipListeners(binding)
    }

    private fun bindBetAmount(binding: FilterBinding) = with(binding) {
        betAmountLabel.text = cleanText("filters.bet.amount.label")

        val range = betAmountSlider.valueState
        // Collected on the view's lifecycle, so it ends when this view is destroyed
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.CREATED)
            {
                // Each emitted value of the slider state replaces the displayed bet amount text.
                range.collect {
                    betAmountValue.text = it
                }
            }
        }
    }

    /**
     * Returns the List string form of the uiValue of each selected filter of that type, for
     * example "[Slots, Live]", or "[]" when none is selected.
     */
    private fun getSelectedItemsText(type: GameCategoryType): String {
        val selected = filters.getSelectedFilters().filter { it.type == type }
        val text = selected.map { it.uiValue }
        return text.toString()
    }

    /**
     * Gives "true" or "false" for analytics.
     */
    private fun formatFilterFlag(type: GameCategoryType): String {
        return filters.isFilterActive(type).toString()
    }

    private fun setupActiveFiltersLayout(binding: FilterBinding): FilterBinding = with(binding) {
        val layoutManager = FlexboxLayoutManager(requireContext()).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        }

        activeFiltersRecycler.layoutManager = layoutManager
        // The decoration is added in a post so that it runs after the recycler has been attached
        // and laid out.
        activeFiltersRecycler.post {
            attachItemDecoration(activeFiltersRecycler)
        }

        return binding
    }

    /**
     * Removes the previous decoration first so that repeated calls do not stack spacing on the
     * chips; both dp values are converted to pixels.
     */
    private fun attachItemDecoration(recycler: RecyclerView) {
        itemDecoration?.let { recycler.removeItemDecoration(it) }
        itemDecoration = recycler.brickDecoration(dpToPxSystem(16), dpToPxSystem(8))
    }

    /**
     * Sets the section labels and wires the card body to CategoriesClickAction.
     */
    private fun bindCategoriesCard(binding: FilterBinding) = with(binding.categoriesSection) {
        labelText.text = cleanText("filters.categories.select.label")
        selectText.text = cleanText("filters.categories.select")
        body.setDebouncedClickListener(command = CategoriesClickAction)
    }

    private fun bindProvidersCard(binding: FilterBinding) = with(binding.providersSection) {
        labelText.text = cleanText("filters.providers.select.label")
        selectText.text = cleanText("filters.providers.select")
        body.setDebouncedClickListener(command = ProvidersClickAction)
    }

    private fun attachFilterAction(binding: FilterBinding) = with(binding) {
        showGamesButton.setOnClickListener {
            onApplyClicked()
        }
    }

    /**
     * Returns the range as "from - to" using formatted amounts when the bet amount filter is
     * active, and the literal "false" otherwise, matching the other flag values.
     */
    private fun getBetAmountText(): String =
        if (filters.isFilterActive(GameCategoryType.BET_AMOUNT)) {
            val from = filters.getBetAmountFrom().formatFloatAmount()
            val to = filters.getBetAmountTo().formatFloatAmount()
            "$from - $to"
        } else "false"

    /**
     * Collects the current selection of each filter type as strings, logs them in a single
     * filters-applied event, then leaves the screen without calling resetChanges.
     */
    private fun onApplyClicked() {
        val categoriesFilter = getSelectedItemsText(GameCategoryType.CATEGORY)
        val providersFilter = getSelectedItemsText(GameCategoryType.PROVIDER)
        val collectionFilter = getSelectedItemsText(GameCategoryType.COLLECTION)
        val jackpotsEnabledText = formatFilterFlag(GameCategoryType.JACKPOT)
        val gambleEnabledText = formatFilterFlag(GameCategoryType.GAMBLE)
        val betAmount = getBetAmountText()

        AnalyticsTracker.logFiltersApplied(
            filterCategories = categoriesFilter,
            filterProviders = providersFilter,
            filterCollections = collectionFilter,
            filterJackpotsEnabled = jackpotsEnabledText,
            filterGambleEnabled = gambleEnabledText,
            filterBetAmount = betAmount
        )
        MainNavigator.navigateBack()
    }

}
