/*
 * A custom view showing a row of provider chips between previous and next arrows, the selected
 * provider's games below, and a header whose see-all link opens the current provider.
 * bindProviders gets a ProviderSelectionViewModel from Koin for the given identifier and wires
 * everything to it. The chip list is filled once providers load, the games list follows the
 * selected provider, and the arrows and chip taps change the selection through the view model.
 * select moves the chip highlight and scroll to a position.
 */
package ui.providers2

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ProviderResponseItem
import app.translations.cleanText
import app.ui.view.BaseConstraintLayout
import fortuna.vegas.android.R
import fortuna.vegas.android.presentation.games.GamesRecyclerView
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.dpToPxSystem
import kk.getScreenWidth
import kk.rowText
import kk.setDebouncedClickListener
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf

/**
 * The top providers as chips with previous/next arrows, and the games of the selected one; "see
 * all" opens that provider's screen.
 */
class TopProvidersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseConstraintLayout(context, attrs, defStyleAttr), KoinComponent, ProviderChipListener {

    private var viewModel: ProviderSelectionViewModel? = null
    private var chipAdapter: ProviderChipAdapter? = null
    val title = TextView(context).rowText()
    val seeAll = TextView(context).rowText(secondary = true)
    val previous = ImageView(context).apply { setImageResource(R.drawable.ic_navigate); rotation = 180f }
    val next = ImageView(context).apply { setImageResource(R.drawable.ic_navigate) }
    val chips = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }
    val games = GamesRecyclerView(context)

    init {
        // 8 dp converted to pixels, used as the same padding on all four sides of the content
        // column.
        val padding = 8.dpToPxSystem()
        val header = LinearLayout(context).apply {
            // Zero width with weight 1 lets the title take all the space the see-all text leaves.
            addView(title, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(seeAll)
        }
        val selector = LinearLayout(context).apply {
            addView(previous)
            addView(chips, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(next)
        }
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(header)
            addView(selector)
            addView(games)
        }, LayoutParams(getScreenWidth(), LayoutParams.WRAP_CONTENT))
    }

    fun bindProviders(identifier: String, title: String, recycler: RecyclerView) {
        this.title.text = title
        seeAll.text = "see.all".cleanText()
        // The identifier is handed to the view model's Koin definition as a parameter.
        val vm = getKoin().get<ProviderSelectionViewModel> { parametersOf(identifier) }
        viewModel = vm
        // Once providers load, a new adapter is built with this view as its listener, filled with
        // the providers (none when the list is null) and scrolled to the active index.
        vm.loadProviders { info, activeIndex ->
            val adapter = ProviderChipAdapter(this, info, title)
            chipAdapter = adapter
            chips.adapter = adapter
            adapter.setItems(info.providers.orEmpty())
            chips.scrollToPosition(activeIndex)
        }
        // The view's context must be a LifecycleOwner, such as an activity, or this cast throws; a
        // null selection is skipped.
        vm.selectedProvider.observe(context as LifecycleOwner) { selected ->
            selected ?: return@observe
            games.bindGames(selected.adapterInfo)
        }
        // select is handed to the view model as a callback that takes a position.
        previous.setDebouncedClickListener { vm.selectPrevious(::select) }
        next.setDebouncedClickListener { vm.selectNext(::select) }
        seeAll.setDebouncedClickListener {
            vm.getCurrentProvider()?.let { MainNavigator.navigate(MainEvent.OpenProvider(it.id)) }
        }
    }

    private fun select(position: Int) {
        chipAdapter?.setActiveItem(position)
        chips.smoothScrollToPosition(position)
    }

    override fun onProviderClicked(provider: ProviderResponseItem) {
        viewModel?.selectProvider(provider)
    }
}
