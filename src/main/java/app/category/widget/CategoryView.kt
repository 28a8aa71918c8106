/*
 * Renders one horizontal games row: a header with a title, an optional Base64 icon and a games
 * count, a games recycler, and one footer style picked by GameCategoryType (see-all link, page
 * dots, stakes text or nothing). bindData is the entry point. It swaps in a fresh GamesViewModel
 * from Koin, starts loading, and fills the header and games whenever the view model's items emit,
 * while the footer is set at once. The attach and detach callbacks start and stop jackpot
 * refreshing and register this view with RefreshBus and remove it again. Recycle and refresh both
 * clear the jackpot games.
 */
package app.category.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Base64
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import allgames.GamesOpenSource
import analytics.AnalyticsTracker
import app.currency.CurrencyFormatter
import app.model.CategoryItemType
import app.model.GameCategoryType
import app.refresh.RefreshBus
import app.refresh.RefreshLifecycleListener
import fortuna.vegas.android.R
import app.snap.SnapListener
import app.ui.select.ItemSelectionAdapter
import app.ui.view.BaseConstraintLayout
import app.translations.cleanText
import kk.getScreenWidth
import com.bumptech.glide.Glide
import fortuna.vegas.android.data.model.GamesAdapterInfo
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.setSafeOnClickListener
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import ui.binding.GamesScreenBinding

/**
 * isInputFragment is only passed through to loadGames on each bind.
 */
open class CategoryView(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val isInputFragment: Boolean = false
) :
    BaseConstraintLayout(context, attributes, defStyleAttr), KoinComponent, LifecycleOwner,
    RefreshLifecycleListener, SnapListener {
    /**
     * This is replaced on every bindData, and see-all clicks read its type and selectedId when
     * clicked, so they follow the latest bind.
     */
    var viewModel: GamesViewModel? = null
    /**
     * Holds one boolean per game, where true marks the selected page dot.
     */
    private val pointerAdapter = ItemSelectionAdapter()
    val binding = GamesScreenBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * This is set from the loaded title and stays null until the first emission, so a see-all
     * click before then logs its event with a null key.
     */
    private var widgetSubtypeAnalyticKey: String? = null

    /**
     * Borrows the hosting context's lifecycle, so the context must be a LifecycleOwner or this
     * getter throws ClassCastException. Observers registered with this view therefore live as long
     * as that host.
     */
    override val lifecycle: Lifecycle get() = (context as LifecycleOwner).lifecycle

    init {
        // Sizes the row root to the full screen width.
        binding.root.layoutParams.width = getScreenWidth()

        binding.pointerRecycler.adapter = pointerAdapter
    }

    /**
     * This runs on each items emission. Its icon visibility depends on whether iconBytes is null,
     * while bindActionType checks for the text "null", so whichever of the two runs last decides.
     */
    private fun bindHeader(
        categoryTitle: String?,
        categoryIcon: String?,
        gamesSize: Int
    ) {
        binding.titleText.text = categoryTitle
        categoryIcon?.let {
            // The icon arrives as Base64 text, which is decoded to raw bytes for Glide to load
            // into the image view.
            Glide.with(context).load(Base64.decode(it, Base64.DEFAULT))
                .into(binding.categoryIcon)
        }
        binding.categoryIcon.isVisible = categoryIcon != null
        bindSeeAllCount(gamesSize)
        bindPointers(gamesSize)
    }

    private fun bindGames(data: GamesAdapterInfo) {
        binding.gameRecycler.bindGames(data)
    }

    /**
     * With more than one game, this builds the dot list with only the first dot selected, so 3
     * games give [true, false, false]. With zero or one game the dots are hidden, and only
     * showPointer makes them visible again.
     */
    private fun bindPointers(gamesSize: Int) {
        if (gamesSize > 1) {
            val items = List(gamesSize) { it == 0 }
            pointerAdapter.setItems(items)
        } else {
            binding.pointerRecycler.isVisible = false
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindSeeAllCount(gamesSize: Int) {
        binding.priceText.text = "see.all".cleanText()
        binding.messageText.text = gamesSize.toString()
    }

    /**
     * The flag means hidden, so the visibility is its negation.
     */
    private fun setCategoryIconHidden(isHidden: Boolean) {
        binding.categoryIcon.isVisible = isHidden.not()
    }

    private fun hideSeeAll() {
        binding.seeAllGroup.isVisible = false
    }

    /**
     * Chooses the footer once per bind, before any data has loaded; stakes is the footerText from
     * bindData.
     */
    private fun bindActionType(
        type: GameCategoryType,
        stakes: String?,
        categoryIcon: String?
    ) {
        when (type) {
            GameCategoryType.NONE -> hideSeeAll()
            GameCategoryType.SEE_ALL -> showSeeAll()
            GameCategoryType.POINTER -> showPointer()
            GameCategoryType.STAKES -> setupStakesView(stakes)
            // A row typed by what it lists (category, collection, jackpot ...) opens it by its see-all.
            else -> showSeeAll()
        }
        // A missing icon arrives as the literal text "null"
        setCategoryIconHidden(categoryIcon == "null")
    }


    /**
     * Pointer rows drop the see-all link and register this view for snap callbacks, which move the
     * selected dot through scrollToPointer.
     */
    private fun showPointer() {
        hideSeeAll()
        binding.pointerRecycler.isVisible = true
        binding.gameRecycler.setSnapListener(this)
    }

    private fun showSeeAll() {
        binding.seeAllGroup.isVisible = true
        binding.seeAllGroup.setSafeOnClickListener {
            // Only category, collection and provider rows navigate. Any other type, or a null view
            // model, navigates nowhere, but the analytics event below is still logged.
            when (viewModel?.type) {
                CategoryItemType.CATEGORY -> MainNavigator.navigate(
                    MainEvent.OpenCategory(
                        viewModel?.selectedId,
                        GamesOpenSource.OPENED_FROM_CATEGORY
                    )
                )
                CategoryItemType.COLLECTION -> MainNavigator.navigate(
                    MainEvent.OpenCollection(
                        viewModel?.selectedId
                    )
                )
                CategoryItemType.PROVIDER -> MainNavigator.navigate(
                    MainEvent.OpenProvider(
                        viewModel?.selectedId
                    )
                )
                else -> null
            }
            AnalyticsTracker.logEvent(context.getString(R.string.see_all_event), widgetSubtypeAnalyticKey)
        }
    }

    /**
     * Stakes rows swap the see-all link for the stakes text and an exchange-rate label from a
     * CurrencyFormatter fetched from Koin on each call.
     */
    private fun setupStakesView(stakes: String?) {
        hideSeeAll()
        binding.stakesText.isVisible = true
        binding.stakesCurrency.isVisible = true
        binding.stakesText.text = stakes
        binding.stakesCurrency.text = getKoin().get<CurrencyFormatter>().getExchangeRateText()
    }

    /**
     * The key is kept both here, for the see-all event, and on the games recycler for its own use.
     */
    private fun setWidgetSubtypeAnalyticKey(widgetSubtypeAnalyticKey: String) {
        this.widgetSubtypeAnalyticKey = widgetSubtypeAnalyticKey
        binding.gameRecycler.widgetSubtypeAnalyticKey = widgetSubtypeAnalyticKey
    }

    /**
     * Clears jackpot games when the row is recycled, the same step onRefresh takes.
     */
    override fun onRecycle() {
        binding.gameRecycler.clearJackpotGames()
    }

    /**
     * Pairs with onAttachContent and undoes both of its steps: leaving RefreshBus and stopping
     * jackpot refresh.
     */
    override fun onDetachContent() {
        RefreshBus.unregister(this)
        binding.gameRecycler.stopJackpotRefresh()
    }

    /**
     * Call this for each item shown. The identifier parameterises the view model from Koin, while
     * id, subtype and data go to loadGames. The footer for type is set at once, and the header and
     * games are set only when items emit.
     */
    fun bindData(
        identifier: String,
        id: String,
        subtype: String? = null,
        categoryIcon: String?,
        type: GameCategoryType,
        footerText: String?,
        data: GamesAdapterInfo,
        isLiveDealerFragment: Boolean = false
    ) {
        // The view model of the previous bind no longer binds this view.
        viewModel?.items?.removeObservers(this)
        viewModel = getKoin().get<GamesViewModel> {
            parametersOf(identifier)
        }

        binding.gameRecycler.liveDealerFragment = isLiveDealerFragment

        viewModel?.loadGames(id, subtype, data, this.isInputFragment)

        // The observer is bound to the hosting context's lifecycle (this view's), not to this
        // view's attachment. Null emissions are ignored.
        viewModel?.items?.observe(this) {
            it ?: return@observe
            // rootHeight is optional, and when it is null the row keeps its current height.
            it.rootHeight?.let {
                binding.root.layoutParams.height = it.toInt()
            }
            bindHeader(it.title, it.iconBytes, it.gamesSize)
            bindGames(it.adapterInfo)
            // The row title doubles as the analytics subtype key.
            setWidgetSubtypeAnalyticKey(it.title)
        }

        bindActionType(type, footerText, categoryIcon)
    }

    /**
     * SnapListener callback from the games recycler, registered in showPointer; the position
     * indexes the dot list built in bindPointers.
     */
    override fun scrollToPointer(position: Int) {
        pointerAdapter.select(position)
    }

    /**
     * While the content is attached, this view is registered with RefreshBus and jackpot games
     * keep refreshing.
     */
    override fun onAttachContent() {
        RefreshBus.register(this)
        binding.gameRecycler.startJackpotRefresh()
    }

    /**
     * RefreshBus callback that clears jackpot games, the same as onRecycle.
     */
    override fun onRefresh() {
        binding.gameRecycler.clearJackpotGames()
    }
}
