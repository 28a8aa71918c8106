/*
 * Builds a bottom sheet for one game entirely in code. The companion's show sends the game code
 * through a navigation event, and onCreateView reads it back from the fragment arguments and looks
 * the game up in the games repository. It then stacks the picture, the title, a detail line and a
 * play button in one vertical column. If the code matches no game, the sheet still opens, with
 * empty texts and a disabled play button.
 */
package fortuna.vegas.android.presentation.gamedescription

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import app.model.ItemDimension
import app.translations.cleanText
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import fortuna.vegas.android.R
import fortuna.vegas.android.presentation.games.GameImage
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import game.GameHelper
import kk.dpToPxSystem
import org.koin.android.ext.android.inject
import repository.GamesRepository
import ticker.ProviderLookup

/**
 * A game's description: its picture, name, provider and kind, and a button that plays it.
 */
class GameBottomDescriptionSheetDialog : BottomSheetDialogFragment() {

    /**
     * Injected lazily by Koin, so the repository is first resolved when onCreateView looks up the
     * game.
     */
    private val gamesRepository: GamesRepository by inject()

    private val gameHelper: GameHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // A missing argument becomes an empty code. It is still passed to the repository lookup,
        // and every later use of the game copes with null.
        val gameCode = arguments?.getString(GAME_CODE).orEmpty()
        val game = gamesRepository.getGameItem(gameCode)
        val padding = 16.dpToPxSystem()
        return LinearLayout(context).apply {
            id = R.id.gameDescriptionContent
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundResource(R.color.dialog_background)
            addView(GameImage(context).apply {
                // The dedicated info thumbnail wins over the wide tile picture. The empty click
                // lambda leaves a tap on the picture doing nothing. GameImage's own onMeasure sets
                // the height from the width (9/16 for WIDE) and never reads the height passed
                // below.
                load(game?.gameInfoThumbnailId ?: game?.getImage(ItemDimension.WIDE), ItemDimension.WIDE, game?.name) {}
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 180.dpToPxSystem()))
            addView(TextView(context).apply {
                id = R.id.gameDescriptionTitle
                text = game?.name.orEmpty()
                textSize = 20f
                setTextColor(context.getColor(R.color.games_primary))
            })
            addView(TextView(context).apply {
                id = R.id.gameDescriptionDetails
                // Parts that do not apply are null and drop out before the join. For example, a
                // provider whose lookup returns an empty name and a game with a jackpot code give
                // "<providerId> · <jackpot label>". A game with nothing to show gives an empty
                // line.
                text = listOfNotNull(
                    game?.providerId?.let { ProviderLookup.getProviderName(it).ifEmpty { it } },
                    "widget.games.label.jackpot".cleanText().takeIf { !game?.jackpotCode.isNullOrEmpty() },
                    "filters.gamble.label".cleanText().takeIf { game?.gamble == true },
                ).joinToString(" · ")
                setTextColor(context.getColor(R.color.games_secondary))
            })
            addView(Button(context).apply {
                id = R.id.gameDescriptionPlay
                text = "game.description.play".cleanText()
                gravity = Gravity.CENTER
                // Disabled when the code matched no game, so launchGame is only reached for a game
                // the repository knows.
                isEnabled = game != null
                setOnClickListener {
                    gameHelper.launchGame(gameCode)
                    // The sheet closes right after the launch call returns.
                    dismiss()
                }
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    companion object {
        const val GAME_CODE = "game_code"

        /**
         * Opens through the navigator rather than a fragment manager, so the destination id must
         * map to this dialog; only the code travels, and the game is looked up again on each view
         * creation.
         */
        fun show(gameCode: String) {
            MainNavigator.navigate(MainEvent.NavigateToScreen(R.id.gameDescriptionDialog, bundleOf(GAME_CODE to gameCode)))
        }
    }
}
