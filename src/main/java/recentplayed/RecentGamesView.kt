/*
 * Shows the recently played games panel, driven by the state flow of RecentGamesViewModel. The
 * init block sizes the panel and list, then collects state. Visible shows the panel, fills the
 * count and see-all action, and binds the games with an info button. Hidden hides the panel.
 * Loading starts when content attaches and from bindTitle, which hides the panel at once if
 * nothing is persisted.
 */
package recentplayed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.data.translation.GameItem
import app.ui.view.BaseConstraintLayout
import fortuna.vegas.android.data.model.GameCodeList
import fortuna.vegas.android.data.model.GamesAdapterInfo
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.setDebouncedClick
import app.translations.cleanText
import kk.dpToPxSystem
import kk.getScreenWidth
import kotlinx.coroutines.launch
import ui.GameUISpecific
import app.model.ItemDimension
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import ui.binding.GamesPanelBinding
import allgames.GamesOpenSource

class RecentGamesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseConstraintLayout(context, attrs, defStyle), KoinComponent, LifecycleOwner {

    private val vm: RecentGamesViewModel = MainNavigator.getKoin().get { parametersOf(RecentGamesViewModel::class, context)  }

    private val binding = GamesPanelBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.root.layoutParams.width = getScreenWidth()
        // The list is as tall as the width of one SMALL item plus 36 dp and 8 dp.
        val oneThirdHeight = ItemDimension.SMALL.widthPx + 36.dpToPxSystem() + 8.dpToPxSystem()
        binding.gamesList.layoutParams.height = oneThirdHeight

        // lifecycleScope here follows the lifecycle overridden below, so collection stops when the
        // host context's lifecycle is destroyed.
        lifecycleScope.launch {
            vm.state.collect { state ->
                when (state) {
                    is GamesState.Visible -> {
                        binding.root.isVisible = true
                        // The click action is bound again on each Visible state, so it always
                        // navigates with the latest list.
                        setSeeAll(state.games)
                        val adapterInfo = GamesAdapterInfo(items = state.games, gameUISpecifics = listOf(GameUISpecific.INFO_BUTTON))
                        binding.gamesList.bindGames(adapterInfo)
                    }
                    is GamesState.Hidden -> { binding.root.isVisible = false }
                }
            }
        }
    }

    override fun onAttachContent() {
        super.onAttachContent()
        vm.loadRecentGames()
    }

    fun bindTitle(title: String, list: List<GameItem>) {
        binding.caption.text = title

        // With nothing persisted, the panel is hidden without loading; otherwise visibility is
        // left to the state the view model emits.
        if (vm.hasPersistedGames().not()) {
            binding.root.isVisible = false
            return
        }

        vm.loadRecentGames()
    }

    private fun setSeeAll(list: List<GameItem>) {
        binding.subtitle.text = cleanText("see.all")
        binding.title.text = list.size.toString()
        binding.section.setDebouncedClick {
            // The caption is read at click time, so the title set by bindTitle is passed to the
            // category screen.
            val title = binding.caption.text.toString()
            // Games with a null code are left out of the list passed to the category screen.
            val gamesTag = GameCodeList(list.mapNotNull { it.gameCode })
            MainNavigator.navigate(MainEvent.OpenCategory(null, GamesOpenSource.OPENED_FROM_RECENT_PLAYED, title, null, gamesTag))
        }
    }

    /**
     * The view's context must be a LifecycleOwner, or this cast throws when the lifecycle is first
     * read during init.
     */
    override val lifecycle: Lifecycle
        get() = (context as LifecycleOwner).lifecycle
}
