/*
 * Stacks a title, a description and a games list in a vertical column. bindTopTen sets the texts
 * at once, then resolves the categories' games off the main thread and binds at most TOP_COUNT of
 * them back on the main thread, hiding the whole view when none are found.
 */
package app.topten

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ui.view.BaseConstraintLayout
import fortuna.vegas.android.data.model.GamesAdapterInfo
import fortuna.vegas.android.presentation.games.GamesRecyclerView
import kk.dpToPxSystem
import kk.getScreenWidth
import kk.rowText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import repository.GamesRepository
import ticker.CategoryLookup
import ui.GameUISpecific

/**
 * The first ten games of the widget's categories under its title and description.
 */
class Top10View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseConstraintLayout(context, attrs, defStyleAttr), KoinComponent {

    private val gamesRepository: GamesRepository by inject()
    val title = TextView(context).rowText()
    val description = TextView(context).rowText(secondary = true)
    val games = GamesRecyclerView(context)

    init {
        val padding = 16.dpToPxSystem()
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // No end padding, so the games list reaches the right edge of the screen.
            setPadding(padding, padding, 0, padding)
            addView(title)
            addView(description)
            addView(games)
        }, LayoutParams(getScreenWidth(), LayoutParams.WRAP_CONTENT))
    }

    fun bindTopTen(
        identifier: String,
        categories: List<String>,
        type: String,
        title: String,
        description: String,
        icon: String?
    ) {
        this.title.text = title
        this.description.text = description
        // An empty description is removed from the layout rather than left as a blank line.
        this.description.visibility = if (description.isEmpty()) GONE else VISIBLE
        (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.Default) {
            // Merges the game ids of all matched categories in order, treats a null id list as
            // empty and drops repeats, so [1, 2, 3] and [3, 4] give [1, 2, 3, 4].
            val ids = CategoryLookup.find(categories).flatMap { it.gameIds.orEmpty() }.distinct()
            // Keeps only the first TOP_COUNT of the games the repository returns for those ids.
            val items = gamesRepository.getGames(ids).take(TOP_COUNT)
            // UI changes go back to the main thread. The coroutine runs in the context's lifecycle
            // scope, so a context that is not a LifecycleOwner makes the cast throw.
            withContext(Dispatchers.Main) {
                visibility = if (items.isEmpty()) GONE else VISIBLE
                games.bindGames(GamesAdapterInfo(items = items, gameUISpecifics = listOf(GameUISpecific.LABEL)))
            }
        }
    }

    companion object {
        /**
         * The number of games the widget shows at most.
         */
        const val TOP_COUNT = 10
        /** The ordering a widget without a type asks for. */
        const val DEFAULT_TYPE = "popular"
    }
}
