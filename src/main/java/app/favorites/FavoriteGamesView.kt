/*
 * Shows a title above a games grid. bindFavorites loads the favourites on the IO dispatcher, then
 * on the main thread hides the view for an empty list and fills the grid.
 */
package app.favorites

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.translations.cleanText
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

/**
 * The player's favourite games in a grid under the widget's title; hidden when there are none.
 */
class FavoriteGamesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseConstraintLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Injected lazily, so the repository is first resolved on the first bindFavorites call.
     */
    private val gamesRepository: GamesRepository by inject()
    val title = TextView(context).rowText()
    val games = GamesRecyclerView(context)

    init {
        // One column, as wide as the screen and as tall as its content, with 16dp side padding and
        // 8dp top and bottom padding.
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(16.dpToPxSystem(), 8.dpToPxSystem(), 16.dpToPxSystem(), 8.dpToPxSystem())
            addView(title)
            addView(games)
        }, LayoutParams(getScreenWidth(), LayoutParams.WRAP_CONTENT))
    }

    /**
     * The view's context must be a LifecycleOwner or the cast throws; the load stops if that
     * owner's lifecycle is destroyed.
     */
    fun bindFavorites(identifier: String, gameOptions: GamesAdapterInfo) {
        title.text = identifier.ifEmpty { "favorites.title".cleanText() }
        (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
            val items = gamesRepository.getFavoriteGames()
            withContext(Dispatchers.Main) {
                visibility = if (items.isEmpty()) GONE else VISIBLE
                // copy keeps the caller's other grid options and swaps in the loaded items.
                games.bindGames(gameOptions.copy(items = items))
            }
        }
    }
}
