/*
 * Checks the games grid under Robolectric, either as the main screen lays it out or as a
 * GamesRecyclerView bound directly with GamesAdapterInfo and UpdateState.SET. The GamesScreens
 * helpers scroll and idle the main looper before reading view holders, so the cards checked are
 * the ones laid out at that moment. Each test relies on @Before having run GamesData.preload, so
 * the repositories already hold games. The tests cover the home rows, load more with its footer
 * card and dot loader, label and title binding, live-dealer changes that arrive only while the
 * grid is attached, and one card holder reused across rebinds.
 */
package games

import fortuna.vegas.android.idleMain
import fortuna.vegas.android.awaitMain
import fortuna.vegas.android.presentation.games.GameListAdapter
import org.junit.Assert.assertNotEquals
import realtime.LiveDealerFeed
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.translations.cleanText
import fortuna.vegas.android.data.model.GamesAdapterInfo
import fortuna.vegas.android.presentation.games.GameImage
import fortuna.vegas.android.presentation.games.GamesRecyclerView
import fortuna.vegas.android.presentation.shell.ShellHost
import fortuna.vegas.android.utils.HorizontalDotLoader
import games.GamesScreens.all
import games.GamesScreens.firstGrid
import games.GamesScreens.card
import games.GamesScreens.cards
import games.GamesScreens.itemCount
import listing.UpdateState
import livedealer.LiveDealerTable
import ui.GameUISpecific
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.GamesRepository

/**
 * The game grid on the main screen's rows, and load more.
 */
@RunWith(RobolectricTestRunner::class)
class GameGridTest {

    @Before
    fun attach() {
        // Loads configuration, games and the lookups before each test; without this the grids and
        // repositories would have nothing to bind.
        GamesData.preload()
    }

    @Test
    fun theHomeRowsShowCardsOfTheStandInsGames() {
        val main = ShellHost.startMain()
        // The expected names come from the raw games.json, so every shown card's content
        // description must be one of them; order and count are not checked.
        val names = GamesData.games.map { it.get("name").asString }.toSet()

        val grid = main.firstGrid()
        val cards = grid.cards()

        assertTrue(cards.isNotEmpty())
        cards.forEach { assertTrue(it.binding.gameImage.contentDescription.toString() in names) }
    }

    @Test
    fun loadMoreShowsSevenMoreWithTheDotLoaderUntilAllAreShown() {
        val main = ShellHost.startMain()
        val grid = GamesRecyclerView(main)
        main.setContentView(grid)
        val games = GamesData.get<GamesRepository>().getGames().take(20)
        // With defaultSize 8 and loadMore 7, the 20 games first show as 8 items, and the card at
        // position 7 carries the load-more overlay that the next lines read.
        grid.bindGames(GamesAdapterInfo(isHorizontal = false, spanCount = 2, defaultSize = 8, loadMore = 7, items = games), UpdateState.SET)
        idleMain()
        assertEquals(8, grid.itemCount())

        val footer = grid.card(7).binding.contentLayout
        assertEquals(View.VISIBLE, footer.visibility)
        assertEquals("widget.games.load.more".cleanText(), grid.card(7).binding.statusText.text.toString())
        // Clicking the overlay adds one page at once: 8 + 7 = 15.
        footer.performClick()
        assertEquals(15, grid.itemCount())

        // loadMoreGames(true) returns true while games remain and shows the dot loader instead of
        // adding the page at once.
        assertTrue(grid.loadMoreGames(true))
        assertTrue(grid.all<HorizontalDotLoader>().single().visibility == View.VISIBLE)
        // After the 600 ms wait the next page lands: 15 + 7 would be 22, but only 20 games were
        // bound, so the count stops at 20 and the loader hides.
        idleMain(600)
        assertEquals(20, grid.itemCount())
        assertFalse(grid.all<HorizontalDotLoader>().single().visibility == View.VISIBLE)
        // Once every game is shown, no card keeps the load-more overlay visible.
        assertTrue((0 until 20).map { grid.card(it) }.none { it.binding.contentLayout.visibility == View.VISIBLE })
    }

    @Test
    fun aCardShowsTheGamesLabelAndTitle() {
        val main = ShellHost.startMain()
        val grid = GamesRecyclerView(main)
        main.setContentView(grid)
        // The first game with a non-empty label, so the label view has text to compare.
        val labelled = GamesData.get<GamesRepository>().getGames().first { !it.label.isNullOrEmpty() }
        grid.bindGames(GamesAdapterInfo(items = listOf(labelled)), UpdateState.SET)

        val card = grid.cards().single().binding

        assertEquals(labelled.label, card.customLabel.text.toString())
        assertEquals(labelled.name, card.subtitleText.text.toString())
        assertEquals(labelled.name, card.gameImage.all<GameImage>().single().contentDescription)
        // The inner list holds exactly the one bound game.
        assertTrue(grid.all<RecyclerView>().single().adapter!!.itemCount == 1)
    }

    @Test
    fun aLiveGridTakesTableChangesOnlyWhileItIsOnTheScreen() {
        val main = ShellHost.startMain()
        val parser = GamesData.get<LiveDealerFeed>()
        // The game below is matched by the code of the feed's first table, so the test waits until
        // the feed has delivered at least one table.
        awaitMain { parser.liveDealerTables().value.isNotEmpty() }
        val grid = GamesRecyclerView(main).apply { liveDealerFragment = true }
        main.setContentView(grid)
        val game = GamesData.get<GamesRepository>().getGames().first { it.gameCode == parser.liveDealerTables().value.first().imsGameCode }
        grid.bindGames(GamesAdapterInfo(items = listOf(game)), UpdateState.SET)
        // The adapter is kept so its itemsList can still be read after the grid is detached.
        val adapter = grid.all<RecyclerView>().first().adapter as GameListAdapter
        idleMain()

        // Swapping the content view detaches the grid, and a table change read now must not reach
        // the adapter's items.
        main.setContentView(View(main))
        parser.read("""{"imsGameCode":"${game.gameCode}","dealerName":"Off"}""")
        idleMain()
        assertNotEquals("Off", adapter.itemsList.single().liveDealerTable?.dealerName)

        // Reattaching the grid must let the next change through; awaitMain polls until the dealer
        // name shows up and returns whether it did.
        main.setContentView(grid)
        idleMain()
        parser.read("""{"imsGameCode":"${game.gameCode}","dealerName":"On"}""")
        assertTrue(awaitMain { adapter.itemsList.single().liveDealerTable?.dealerName == "On" })
    }

    @Test
    fun aCardRedrawnForALiveTableShowsOnlyTheTablesViewAndBack() {
        val main = ShellHost.startMain()
        val grid = GamesRecyclerView(main)
        main.setContentView(grid)
        val game = GamesData.get<GamesRepository>().getGames().first { !it.label.isNullOrEmpty() }
        // LABEL and INFO_BUTTON turn on the label and the icon, so the live state can be seen
        // hiding them.
        val info = GamesAdapterInfo(gameUISpecifics = listOf(GameUISpecific.LABEL, GameUISpecific.INFO_BUTTON), items = listOf(game))
        grid.bindGames(info, UpdateState.SET)
        val card = grid.cards().single().binding
        assertFalse(card.liveDealerView.isShown)
        assertTrue(card.iconImage.isShown)

        // Rebinding the same game with a LiveDealerTable must redraw the same holder, checked by
        // identity, showing the live dealer view and hiding the icon and label.
        grid.bindGames(info.copy(items = listOf(game.copy(liveDealerTable = LiveDealerTable(game.gameCode)))), UpdateState.SET)
        assertTrue(grid.cards().single().binding === card)
        assertTrue(card.liveDealerView.isShown)
        assertFalse(card.iconImage.isShown || card.customLabel.isShown)

        // Rebinding the original info without a table brings the plain card back on that same
        // holder.
        grid.bindGames(info, UpdateState.SET)
        assertTrue(grid.cards().single().binding === card)
        assertFalse(card.liveDealerView.isShown)
    }
}
