/*
 * Checks the games tab's browser and the search screen on the real main activity. It covers
 * searching in the browser, the filter button's count, the game groups sheet, and the search
 * screen's results and empty state. GamesData.preload runs before each test. Expected names are
 * computed from GamesData.games and compared with the content descriptions of the game cards on
 * screen. GamesScreens helpers find views (all, browser, shownFragment), tap them and poll
 * destinations (at).
 */
package games

import fortuna.vegas.android.idleMain
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.currency.FilterController
import app.model.GameCategoryType
import fortuna.vegas.android.R
import fortuna.vegas.android.presentation.games.GamesRecyclerView
import fortuna.vegas.android.presentation.seeall.gamesview.SeeAllGamesView
import fortuna.vegas.android.presentation.shell.ShellHost
import games.GamesScreens.all
import games.GamesScreens.at
import games.GamesScreens.browser
import games.GamesScreens.cards
import games.GamesScreens.tap
import games.GamesScreens.shownFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import androidx.recyclerview.widget.RecyclerView

/**
 * The all-games row and browser of the games tab, and the search screen.
 */
@RunWith(RobolectricTestRunner::class)
class BrowserSearchTest {

    @Before
    fun attach() {
        // Every test starts from the same GamesData.games list that the expectations are computed
        // from.
        GamesData.preload()
    }

    /**
     * Reads each card's name from its image's contentDescription; single fails if the view holds
     * no GamesRecyclerView or more than one.
     */
    private fun SeeAllGamesView.names(): List<String> =
        all<GamesRecyclerView>().single().cards().map { it.binding.gameImage.contentDescription.toString() }

    @Test
    fun theGamesTabsBrowserSearchesAndItsFilterButtonCountsFilters() {
        val main = ShellHost.startMain()
        main.getBinding().bottomNavigation.selectedItemId = R.id.bottomFragment2
        assertTrue(main.at(R.id.bottomFragment2))
        val browser = main.browser()
        val search = browser.requireViewById<EditText>(R.id.searchInput)

        // A down touch and then an up touch on the search field, as a user's tap would send,
        // before any text is typed.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        search.setText("hot")
        idleMain()
        val names = browser.all<SeeAllGamesView>().single().names()
        assertTrue(names.isNotEmpty())
        // At least one game must be shown, and every shown name must contain hot, ignoring case.
        assertTrue(names.all { it.contains("hot", ignoreCase = true) })

        // Switches the jackpot filter on through the shared controller; together with the search
        // text, the filter button is expected to count 2.
        FilterController.getInstance().setFilterActive(GameCategoryType.JACKPOT, true)
        idleMain()
        assertEquals("2", browser.requireViewById<TextView>(R.id.filterButtonFiltersCount).text.toString())

        browser.requireViewById<View>(R.id.btnFilters).performClick()
        assertTrue(main.at(R.id.filtersScreen))
    }

    @Test
    fun theGameGroupsOpenTheSelectSheet() {
        val main = ShellHost.startMain()
        main.getBinding().bottomNavigation.selectedItemId = R.id.bottomFragment2
        assertTrue(main.at(R.id.bottomFragment2))

        // The groups tab opens the categories select sheet.
        main.browser().requireViewById<View>(R.id.tabGroups).tap()

        assertTrue(main.at(R.id.bottomCategoriesSelectDialog))
    }

    @Test
    fun theSearchScreenShowsTheGamesOfTheQueryOrNoResults() {
        val main = ShellHost.startMain()
        main.getBinding().appBar.navigationSearch.performClick()
        assertTrue(main.at(R.id.searchFragment))

        main.getBinding().appBar.searchEditText.setText("book")
        idleMain()
        val view = main.shownFragment()!!.requireView().all<SeeAllGamesView>().single()
        // expected holds every GamesData name containing book; both sides are compared as sets, so
        // order and duplicates do not matter.
        val expected = GamesData.games.map { it.get("name").asString }.filter { it.contains("book", ignoreCase = true) }
        assertEquals(expected.toSet(), view.names().toSet())

        main.getBinding().appBar.searchEditText.setText("zzzz")
        idleMain()
        // zzzz matches no game, so the inner list's adapter is empty.
        assertEquals(0, view.all<GamesRecyclerView>().single().all<RecyclerView>().first().adapter!!.itemCount)
        // The check is on the parent of noResultsTitle, which must be VISIBLE.
        assertEquals(View.VISIBLE, view.requireViewById<View>(R.id.noResultsTitle).let { (it.parent as View).visibility })
    }
}
