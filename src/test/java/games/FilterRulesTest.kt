/*
 * Exercises FilterController's rules without any screen. A new controller from createDefault is
 * built after GamesData.preload, selections are applied to it, and its results are compared with
 * lists computed straight from GamesData.games. Filters of one kind widen the result as a union of
 * categories. Filters of different kinds narrow it: a category with jackpot, a provider with
 * gamble and a search. The tests also check that the result counts its jackpot and gamble games,
 * that sorting orders by name and back to the backend's order, and that uiDesign follows how many
 * filters are set.
 */
package games

import app.currency.FilterController
import app.model.GameCategoryType
import fortuna.vegas.android.data.model.FilterData
import fortuna.vegas.android.data.model.FilterSelection
import games.GamesData.code
import games.GamesData.flag
import games.GamesData.tagged
import games.GamesData.tags
import kk.GamesUiDesign
import options.SortOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The filter rules of the all-games browser, the see-all screens and the filter screen: filters of
 * one kind widen, of different kinds narrow; the filter screen's counts; sort order.
 */
@RunWith(RobolectricTestRunner::class)
class FilterRulesTest {

    /**
     * A new controller for each test, so selections never carry over; the screen tests use the
     * shared getInstance one instead.
     */
    private lateinit var filters: FilterController

    @Before
    fun load() {
        GamesData.preload()
        filters = FilterController.createDefault()
    }

    /**
     * Game codes of the current results in their order; value!! expects the results live data to
     * hold a value by the time it is read.
     */
    private fun shown(): List<String> = filters.resultsLiveData().value!!.games.map { it.gameCode }

    private fun category(id: String) = FilterData.createGameCategoryFilter(id)

    @Test
    fun aCategoryAndJackpotGamesNarrowEachOther() {
        filters.applyGameManipulation(FilterSelection(listOf(category("slots"))))
        filters.setFilterActive(GameCategoryType.JACKPOT, true)

        // Games must be tagged slots and also have a jackpotCode, kept in the backend's order
        // because the lists are compared as they are.
        val expected = GamesData.games.filter { "slots" in it.tags() && it.has("jackpotCode") }.map { it.code() }
        assertEquals(expected, shown())
        // Keeps the test from passing on two empty lists.
        assertTrue(expected.isNotEmpty())
    }

    @Test
    fun twoCategoriesWidenEachOther() {
        filters.applyGameManipulation(FilterSelection(listOf(category("table"), category("live-roulette"))))

        // Two categories give the union of their tagged games, compared as sets.
        assertEquals((tagged("table") + tagged("live-roulette")).toSet(), shown().toSet())
    }

    @Test
    fun aProviderTakesItsGroupsGamesAndGambleAndSearchNarrowIt() {
        // Choosing novomatic also brings in greentube games, because the expected set takes both
        // providers; gamble and the search deluxe then narrow it.
        filters.applyGameManipulation(FilterSelection(listOf(category("novomatic"))))
        filters.setFilterActive(GameCategoryType.GAMBLE, true)
        filters.search("deluxe")

        val expected = GamesData.games.filter {
            it.get("providerId").asString in setOf("novomatic", "greentube") && it.flag("gamble") &&
                it.get("name").asString.contains("deluxe", ignoreCase = true)
        }.map { it.code() }
        assertEquals(expected, shown())
        assertTrue(expected.isNotEmpty())
    }

    @Test
    fun theFilterScreenCountsJackpotAndGambleGamesOfTheResult() {
        filters.applyGameManipulation(FilterSelection(listOf(category("fruits"))))

        // The result counts the jackpot and gamble games among the fruits games, which the filter
        // screen then shows.
        val result = filters.getFilterResult().value!!
        val fruits = GamesData.games.filter { "fruits" in it.tags() }
        assertEquals(fruits.size, result.games.size)
        assertEquals(fruits.count { it.has("jackpotCode") }, result.getJackpotGamesCount())
        assertEquals(fruits.count { it.flag("gamble") }, result.getGambleGamesCount())
    }

    @Test
    fun sortOrdersTheGamesByNameAndBackToTheBackendsOrder() {
        filters.setSortOption(SortOption.NAME_ASC)
        // Lowercased names in NAME_ASC order must equal their own sorted copy.
        val names = filters.resultsLiveData().value!!.games.map { it.name.lowercase() }
        assertEquals(names.sorted(), names)

        filters.setSortOption(SortOption.NAME_DESC)
        // NAME_DESC must give exactly the reverse of that list.
        assertEquals(names.reversed(), filters.resultsLiveData().value!!.games.map { it.name.lowercase() })

        filters.setSortOption(SortOption.RECOMMENDED)
        // RECOMMENDED restores the order of GamesData.games itself.
        assertEquals(GamesData.games.map { it.code() }, shown())
    }

    @Test
    fun theBrowserShowsCategoriesOneCategoryOrSeveralFilters() {
        filters.applyGameManipulation(FilterSelection())
        // With no filter set, uiDesign is Default; one category gives Category with that
        // category's display name.
        assertEquals(GamesUiDesign.Default, filters.filterResults().value!!.uiDesign)

        filters.applyGameManipulation(FilterSelection(listOf(category("slots"))))
        assertEquals(GamesUiDesign.Category("Slot igre"), filters.filterResults().value!!.uiDesign)

        filters.search("hot")
        // Adding a search to the category switches uiDesign to MultiFilter.
        assertEquals(GamesUiDesign.MultiFilter, filters.filterResults().value!!.uiDesign)
        // filterCount gives 2 for the category and the search, while getActiveFiltersCount gives 1
        // for the same state, so the two do not count the same things.
        assertEquals(2, filters.filterCount())
        assertEquals(1, filters.getActiveFiltersCount())
    }
}
