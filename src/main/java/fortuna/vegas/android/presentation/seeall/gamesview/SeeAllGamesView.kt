/*
 * Shows a list of casino games with a results header, a sort control and a no-results panel, all
 * driven by a FilterController's LiveData of results. Each bind method first subscribes
 * resultObserver with this view as lifecycle owner, then stores the controller, binds the adapter
 * info and finally tells the controller what to load. Every emitted result passes through
 * onGamesLoaded into the list, caption, header and empty panel. The subscription is renewed on
 * attach and dropped on detach and reset, and the view takes jackpot callbacks from
 * JackpotRegistry only while attached.
 */
package fortuna.vegas.android.presentation.seeall.gamesview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import app.currency.FilterController
import app.res2.ButtonResources
import resources.FontResources
import app.widget.config.CasinoTracker

import fortuna.vegas.android.data.model.FilterResult
import fortuna.vegas.android.data.model.FilterSelection
import fortuna.vegas.android.data.model.GamesAdapterInfo
import app.data.translation.GameItem
import kk.setDebouncedClickListener

import kk.GamesUiDesign
import app.translations.cleanText
import kk.dpToPxSystem
import kk.getScreenWidth

import sorting.SortListener

import spinner.SpinnerDialog

import options.SortOption
import listing.UpdateState

import analytics.AnalyticsTracker

import ui.binding.GamesSectionBinding

import jackpot.JackpotRegistry
import jackpot.JackpotListener

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SeeAllGamesView @JvmOverloads constructor(
    private val seeAllContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(seeAllContext, attrs, defStyleAttr),
    LifecycleOwner,
    KoinComponent,
    JackpotListener {

    /**
     * Borrows the lifecycle of the context, which must be a LifecycleOwner or this getter throws a
     * ClassCastException. Observations made with this as owner therefore also end when the host is
     * destroyed, whether or not the view is attached.
     */
    override val lifecycle: Lifecycle
        get() = (context as LifecycleOwner).lifecycle

    /**
     * Set by the bind methods and cleared by reset; while it is null, search, sorting and game
     * manipulation do nothing and no results are observed.
     */
    private var filterController: FilterController? = null

    /**
     * Resolved lazily through Koin on first access, which happens only when a MarketGames result
     * is shown.
     */
    private val marketConfig: CasinoTracker by inject()

    /**
     * Kept as one instance so the same object can be passed to removeObserver; LiveData ignores a
     * repeated observe of the same observer with the same owner, so subscribing from both a bind
     * method and onAttachedToWindow does not deliver twice.
     */
    private val resultObserver = Observer<FilterResult?> { result ->
        onGamesLoaded(result)
    }

    private var binding: GamesSectionBinding? = null

    init {
        // Inflates the section layout straight into this view and stretches the footer to the full
        // screen width rather than the parent's width.
        val inflater = LayoutInflater.from(context)
        val viewBinding = GamesSectionBinding.inflate(inflater, this, true)
        viewBinding.footer.layoutParams.width = getScreenWidth()
        binding = viewBinding
        // The no-results texts are set once here; later results only toggle that panel's
        // visibility.
        setTranslations()
        setupSortClick()
    }

    /**
     * Runs on every bind call, before the controller is told what to load, and adds a scroll
     * listener each time.
     */
    private fun bindAdapterInfo(adapterInfo: GamesAdapterInfo) {
        binding?.gamesList?.bindGames(adapterInfo, UpdateState.NONE)
        binding?.gamesList?.addScrollListener()
    }

    private fun bindGameManipulation(gameManipulation: FilterSelection) {
        filterController?.applyGameManipulation(gameManipulation)
    }

    /**
     * Anchors the sort dialog at the on-screen x and y pixel position of the sort section. The
     * dialog is shown only when the constructor context is a FragmentActivity; otherwise it is
     * built and given a listener but never appears.
     */
    private fun showSortDialog() {
        val viewBinding = binding ?: return
        val location = IntArray(2)
        viewBinding.section.getLocationOnScreen(location)
        val dialog = SpinnerDialog(location[0], location[1])
        (seeAllContext as? FragmentActivity)?.supportFragmentManager?.let {
            dialog.show(it, "SeeAllSpinnerDialog")
        }
        // A choice sorts through the controller, logs analytics and closes the dialog before the
        // caption is changed.
        dialog.setSortListener(object : SortListener {
            override fun onSortSelected(sortOption: SortOption) {
                applySort(sortOption)
                dialog.dismiss()
                // The next result overwrites this caption in bindGames with filterController's result
                // text.
                binding?.caption?.text = sortOption.label()
            }
        })
    }

    private fun setupSortClick() {
        // Set once from init, so taps on the sort section always go to showSortDialog.
        binding?.section?.setDebouncedClickListener { showSortDialog() }
    }

    /**
     * Without a bound controller the sort is dropped, but the sort_click event is still logged
     * with the option's name.
     */
    private fun applySort(sortOption: SortOption) {
        filterController?.setSortOption(sortOption)
        AnalyticsTracker.instance.logEvent("sort_click") {
            param("sort_option", sortOption.name)
        }
    }

    /**
     * A null emission is skipped and leaves the list, caption, header and empty panel as they
     * were. Otherwise the empty panel appears only for zero games; for example, an empty list
     * gives a header count of 0 and a visible panel.
     */
    private fun onGamesLoaded(result: FilterResult?) {
        if (result == null) return
        // The false flag is only passed through to getResultText for the caption; no scroll
        // listener is added here.
        bindGames(result.games, addScrollListener = false)
        bindResultsHeader(result.uiDesign, result.games.size)
        val visibleState = result.games.isEmpty()
        updateEmptyState(visibleState)
    }

    private fun bindResultsHeader(
        uiDesign: GamesUiDesign,
        gamesCount: Int,
    ) {
        // FilterResults and AllGames show a translated label plus a trailing space as a 22sp title
        // in the primary colour, with the count beneath at 16sp and 4dp lower; for 12 games the
        // subtitle reads 12. MarketGames swaps the roles: the count plus a space is the title and
        // the market text for that count is the subtitle, both at 16sp in the secondary colour
        // with no gap. Any other design leaves the previous header untouched.
        when (uiDesign) {
            is GamesUiDesign.FilterResults -> {
                val title = cleanText("see.all.games.filter.results") + " "
                val subtitle = gamesCount.toString()
                bindHeaderText(
                    bigTitle = title,
                    normalTitle = subtitle,
                    bigTitleFontSize = 22f,
                    normalTitleFontSize = 16f,
                    bigTitleTypefaceSingle = true,
                    normalTitleTypefaceSingle = false,
                    bigTitleTextColorSingle = ButtonResources.primaryColor,
                    normalTitleTextColorSingle = ButtonResources.secondaryColor,
                    subTitleMarginTop = dpToPxSystem(4),
                )
            }
            is GamesUiDesign.AllGames -> {
                val title = cleanText("see.all.games.all.games") + " "
                val subtitle = gamesCount.toString()
                bindHeaderText(
                    bigTitle = title,
                    normalTitle = subtitle,
                    bigTitleFontSize = 22f,
                    normalTitleFontSize = 16f,
                    bigTitleTypefaceSingle = true,
                    normalTitleTypefaceSingle = false,
                    bigTitleTextColorSingle = ButtonResources.primaryColor,
                    normalTitleTextColorSingle = ButtonResources.secondaryColor,
                    subTitleMarginTop = dpToPxSystem(4),
                )
            }
            is GamesUiDesign.MarketGames -> {
                val title = gamesCount.toString() + " "
                val subtitle = marketConfig.getGamesCountText(gamesCount)
                bindHeaderText(
                    bigTitle = title,
                    normalTitle = subtitle,
                    bigTitleFontSize = 16f,
                    normalTitleFontSize = 16f,
                    bigTitleTypefaceSingle = false,
                    normalTitleTypefaceSingle = false,
                    bigTitleTextColorSingle = ButtonResources.secondaryColor,
                    normalTitleTextColorSingle = ButtonResources.secondaryColor,
                    subTitleMarginTop = dpToPxSystem(0),
                )
            }
            else -> Unit
        }
    }

    // The same font is used whatever the value of [bold].
    private fun createTypeface(bold: Boolean): Typeface? {
        return ResourcesCompat.getFont(context, FontResources.primary)
    }

    /**
     * The colour arguments are colour resource ids resolved through getColor, and the sizes are in
     * scaled pixels, so they follow the user's font scale.
     */
    private fun bindHeaderText(
        bigTitle: String,
        normalTitle: String,
        bigTitleFontSize: Float,
        normalTitleFontSize: Float,
        bigTitleTypefaceSingle: Boolean,
        normalTitleTypefaceSingle: Boolean,
        bigTitleTextColorSingle: Int,
        normalTitleTextColorSingle: Int,
        subTitleMarginTop: Int,
    ) {
        binding?.title?.let { title ->
            title.text = bigTitle
            title.typeface = createTypeface(bigTitleTypefaceSingle)
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, bigTitleFontSize)
            title.setTextColor(title.context.getColor(bigTitleTextColorSingle))
        }
        binding?.subtitle?.let { subtitle ->
            subtitle.text = normalTitle
            subtitle.typeface = createTypeface(normalTitleTypefaceSingle)
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTitleFontSize)
            subtitle.setTextColor(subtitle.context.getColor(normalTitleTextColorSingle))
            // The subtitle's layout params must be MarginLayoutParams or this cast throws.
            // setMargins also zeroes the left, right and bottom margins, and reassigning the
            // params requests a new layout so the top margin takes effect.
            val layoutParams = subtitle.layoutParams as MarginLayoutParams
            layoutParams.setMargins(0, subTitleMarginTop, 0, 0)
            subtitle.layoutParams = layoutParams
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden panel takes no space.
     */
    private fun updateEmptyState(visible: Boolean) {
        binding?.includedBinding?.root?.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * The list gets its own mutable copy of games. The caption comes from the controller, so it is
     * cleared when no controller is bound.
     */
    private fun bindGames(games: List<GameItem>, addScrollListener: Boolean) {
        binding?.gamesList?.setManipulatedGames(games.toMutableList())
        binding?.caption?.text = filterController?.getResultText(addScrollListener)
    }

    private fun setTranslations() {
        binding?.includedBinding?.noResultsTitle?.text = cleanText("search.noResults.title")
        binding?.includedBinding?.noResultsDescription?.text = cleanText("search.noResults.description")
    }

    /**
     * Binds the view with [adapterInfo], observes the results of [filterController] and applies [gameManipulation].
     */
    fun bindWithGameManipulation(
        adapterInfo: GamesAdapterInfo,
        gameManipulation: FilterSelection,
        filterController: FilterController?,
    ) {
        // The observer is registered before the selection is applied. If the view is already
        // attached, onAttachedToWindow ran while filterController was null, so only this call subscribes.
        filterController?.resultsLiveData()?.observe(this, resultObserver)
        this.filterController = filterController
        bindAdapterInfo(adapterInfo)
        bindGameManipulation(gameManipulation)
    }

    /**
     * Binds the view with [adapterInfo], observes the results of [filterController] and starts the search for [id].
     */
    fun bindWithSearch(
        adapterInfo: GamesAdapterInfo,
        id: String,
        filterController: FilterController,
    ) {
        // The filter controller is non-null here, so the observer is always registered before the search for
        // id starts.
        filterController.resultsLiveData().observe(this, resultObserver)
        this.filterController = filterController
        bindAdapterInfo(adapterInfo)
        filterController?.setSearchId(id)
    }

    /**
     * Binds the view with [adapterInfo], observes the results of [filterController] and passes [games] to it.
     */
    fun bindWithGames(
        adapterInfo: GamesAdapterInfo,
        games: List<GameItem>,
        filterController: FilterController?,
    ) {
        // With a null controller nothing is observed and the games are never used; only the
        // adapter info is bound.
        filterController?.resultsLiveData()?.observe(this, resultObserver)
        this.filterController = filterController
        bindAdapterInfo(adapterInfo)
        // Games are handed over last, so their filtered result reaches the observer registered
        // above.
        filterController?.setGames(games)
    }

    /**
     * Refreshes jackpot amount behind games.
     */
    override fun refreshJackpot() {
        // Called through JackpotListener only while the view is registered, that is while it is
        // attached.
        binding?.gamesList?.refreshJackpotGames()
    }

    /**
     * Nothing here shows these views again, and later results still update the hidden header
     * texts.
     */
    fun hideContent() {
        binding?.section?.visibility = GONE
        binding?.title?.visibility = GONE
        binding?.subtitle?.visibility = GONE
        (binding?.gamesList?.layoutParams as? MarginLayoutParams)?.topMargin = 0
    }

    /**
     * Clear the running jackpot game list.
     */
    override fun clearJackpot() {
        binding?.gamesList?.clearJackpotGames()
    }

    /**
     * Each call hands one more callback to the list.
     */
    fun setScrollToTopListener(onScrolledToTop: () -> Unit) {
        binding?.gamesList?.addScrolledToTopListener(onScrolledToTop)
    }

    /**
     * Binds view with search text.
     *
     * @param searchText the [searchText] to filter game list.
     */
    fun search(searchText: String) {
        // Does nothing until a controller is bound, and again after reset.
        filterController?.search(searchText)
    }

    /**
     * Sets analytics with widgetAnalyticKey and widgetSubtypeAnalyticKey for tracking.
     *
     * @param widgetAnalyticKey the [String] for widget name/key
     * @param widgetSubtypeAnalyticKey the [String] for widget subtype name/key
     */
    fun setAnalyticKeys(
        widgetAnalyticKey: String?,
        widgetSubtypeAnalyticKey: String?,
    ) {
        // Stored on the list for its own tracking; this view does not read them.
        binding?.gamesList?.widgetAnalyticKey = widgetAnalyticKey
        binding?.gamesList?.widgetSubtypeAnalyticKey = widgetSubtypeAnalyticKey
    }

    /**
     * Drops the controller and the games shown, before the view is bound again.
     */
    fun reset() {
        // The observer is removed before the field is cleared, because removal goes through that
        // field. The header and caption keep their last text until the next bind delivers a
        // result.
        filterController?.resultsLiveData()?.removeObserver(resultObserver)
        filterController = null
        binding?.gamesList?.setManipulatedGames(mutableListOf())
        updateEmptyState(false)
    }

    /**
     * Subscribes again after a detach. A fresh observation receives the latest result the
     * controller already holds, so the list catches up on anything emitted while detached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        JackpotRegistry.register(this)
        filterController?.resultsLiveData()?.observe(this, resultObserver)
        binding?.gamesList?.startJackpotRefresh()
    }

    override fun onDetachedFromWindow() {
        // Mirrors onAttachedToWindow, so no results or jackpot refreshes are handled while the
        // view is off screen.
        super.onDetachedFromWindow()
        JackpotRegistry.unregister(this)
        filterController?.resultsLiveData()?.removeObserver(resultObserver)
        binding?.gamesList?.stopJackpotRefresh()
    }
}
