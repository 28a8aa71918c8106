/*
 * A horizontal strip that shows one game category, with a header, a game list and a "see all" link
 * that opens the full category. bindCategory saves the type and title, draws the header, begins
 * collecting the view model's data flow and asks the view model to load. Each emitted value sets
 * the block height, the games and the count. While the content is attached, the view is registered
 * as a jackpot listener and the list refreshes jackpots, and detaching undoes both. The hosting
 * context must be a LifecycleOwner, because the view model lookup, the lifecycle and the
 * collection all cast it.
 */
package category

import allgames.GamesOpenSource
import analytics.AnalyticsTracker
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.view.BaseConstraintLayout
import ui.binding.GamesScreenBinding
import fortuna.vegas.android.data.model.GamesAdapterInfo
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.loadImage
import kk.setOnClick
import jackpot.JackpotListener
import jackpot.JackpotRegistry
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import res.AnimRes
import res.StringRes
import kk.KoinParametersHolder
import app.translations.cleanText
import kk.getScreenWidth

open class CategoryView(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
    private val isPersonalized: Boolean = false
) : BaseConstraintLayout(context, attributeSet, defStyle), KoinComponent, LifecycleOwner,
    JackpotListener {
    // The hosting context has to be a LifecycleOwner.
    val viewModel: CategoryViewModel = run {
        // The cast throws ClassCastException at construction if the host is not a LifecycleOwner,
        // which fails fast before anything else uses the context.
        context as LifecycleOwner
        MainNavigator.getKoin().get<CategoryViewModel>(
            null, KoinParametersHolder(CategoryViewModel::class, context)
        )
    }
    private var categoryType: String? = null
    private var categoryTitle: String? = null
    val binding: GamesScreenBinding =
        GamesScreenBinding.inflate(LayoutInflater.from(context), this, true).also {
            // The strip is as wide as the screen, whatever width the parent offers.
            it.root.layoutParams.width = getScreenWidth()
        }

    init {
        // The click handler is set during construction, so a tap before bindCategory opens a
        // category whose type and title are still null.
        setupSeeAllClick()
    }

    override fun onAttachContent() {
        super.onAttachContent()
        // This registration and refresh start are undone by onDetachContent.
        JackpotRegistry.register(this)
        binding.gameRecycler.startJackpotRefresh()
    }

    override fun onDetachContent() {
        super.onDetachContent()
        JackpotRegistry.unregister(this)
        binding.gameRecycler.stopJackpotRefresh()
    }

    /**
     * collectState runs before loadCategory. Every call launches one more collector on the host's
     * scope.
     */
    fun bindCategory(type: String, title: String, icon: String?, data: GamesAdapterInfo) {
        collectState()
        // The type and title are stored before bindHeader, which reads categoryTitle.
        categoryType = type
        categoryTitle = title
        bindHeader(icon)
        viewModel.loadCategory(type, data, isPersonalized)
    }

    override fun refreshJackpot() {
        binding.gameRecycler.refreshJackpotGames()
    }

    /**
     * The lifecycle is that of the host, not of this view, so collection follows the screen.
     */
    override val lifecycle: Lifecycle
        get() = (context as LifecycleOwner).lifecycle

    override fun clearJackpot() {
        binding.gameRecycler.clearJackpotGames()
    }

    private fun bindHeader(icon: String?) {
        binding.titleText.text = categoryTitle
        binding.categoryIcon.loadImage(icon)
        // A null icon URL hides the icon instead of leaving an empty slot.
        binding.categoryIcon.visibility = if (icon != null) VISIBLE else GONE
    }

    private fun bindGames(data: GamesAdapterInfo) = binding.gameRecycler.bindGames(
        data, animation = AnimRes.gamesLayoutAnimation
    )

    private fun bindSeeAllCount(size: Int) {
        binding.priceText.text = cleanText("see.all")
        // The count is the number of items in the current data. While the placeholder list is
        // shown, this is 10.
        binding.messageText.text = size.toString()
    }

    private fun openCategory() {
        MainNavigator.navigate(
            MainEvent.OpenCategory(
                categoryType, GamesOpenSource.OPENED_FROM_PERSONALIZED_CATEGORY, categoryTitle
            )
        )
    }

    private fun setupSeeAllClick() {
        binding.seeAllGroup.setOnClick(action = ::onSeeAllClicked)
    }

    private fun onSeeAllClicked(view: View) {
        openCategory()
        AnalyticsTracker.trackEvent(context.getString(StringRes.seeAllLabel), categoryTitle)
    }

    private fun collectState() {
        val flow = viewModel.dataFlow
        val owner = context as LifecycleOwner
        owner.lifecycleScope.launch {
            // Collection runs while the host is at least CREATED and stops when the host is
            // destroyed.
            owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { data ->
                    if (data == null) return@collect
                    // A null rootHeight, as for personalized categories, leaves the current height
                    // unchanged.
                    data.rootHeight?.let { binding.root.layoutParams.height = it }
                    bindGames(data.adapterInfo)
                    bindSeeAllCount(data.adapterInfo.items.size)
                }
            }
        }
    }
}
