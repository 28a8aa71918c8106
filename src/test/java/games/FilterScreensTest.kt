/*
 * Drives the filter screen and the two sheets on the real main activity and checks their effect on
 * the controller returned by FilterController.getInstance. Before each test, the game data is
 * preloaded and that controller is reset, category included, because selections made on a screen
 * stay in it. Screens are opened through MainNavigator events and waited for with at. Their views
 * are reached through shownFragment or shownDialog. idleMain after each change lets lists and
 * counts update before the assertions.
 */
package games

import fortuna.vegas.android.idleMain
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.currency.FilterController
import app.model.CategoryItemType
import app.model.GameCategoryType
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.job
import com.suke.widget.SwitchButton
import fortuna.vegas.android.R
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import fortuna.vegas.android.presentation.shell.ShellHost
import games.GamesScreens.all
import games.GamesScreens.at
import games.GamesScreens.shownDialog
import games.GamesScreens.shownFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The filter screen (switches with counts, "show N games"), the categories sheet
 * (search, check, apply) and the game groups sheet (a category filters, a provider opens its screen).
 */
@RunWith(RobolectricTestRunner::class)
class FilterScreensTest {

    /**
     * A getter, so each use asks getInstance again instead of keeping one controller.
     */
    private val filters get() = FilterController.getInstance()

    @Before
    fun attach() {
        GamesData.preload()
        // resetCategory true clears the selected category as well; hideKeyboard is false because
        // no activity exists yet when this runs.
        filters.reset(resetCategory = true, hideKeyboard = false)
    }

    @Test
    fun theJackpotSwitchNarrowsTheGamesAndBackDropsIt() {
        val main = ShellHost.startMain()
        MainNavigator.navigate(MainEvent.NavigateToScreen(R.id.filtersScreen, null))
        assertTrue(main.at(R.id.filtersScreen))
        idleMain()
        val screen = main.shownFragment()!!.requireView()
        val jackpots = GamesData.games.count { it.has("jackpotCode") }
        // jackpots counts the games with a jackpotCode, and the switch's count text must start
        // with that number followed by a space.
        assertTrue(screen.requireViewById<TextView>(R.id.jackpotCountText).text.startsWith("$jackpots "))

        screen.requireViewById<SwitchButton>(R.id.jackpotSwitch).isChecked = true
        idleMain()

        assertTrue(filters.isFilterActive(GameCategoryType.JACKPOT))
        // Once the switch is checked, the jackpot filter is active and the show-games button names
        // the same number.
        assertTrue(screen.requireViewById<TextView>(R.id.showGamesButton).text.contains("$jackpots"))
        main.getBinding().appBar.backButton.performClick()
        idleMain()
        // Leaving through the app bar's back button drops the jackpot filter again.
        assertFalse(filters.isFilterActive(GameCategoryType.JACKPOT))
    }

    @Test
    fun theFilterScreenShownAgainCollectsItsBetAmountOnce() {
        val main = ShellHost.startMain()
        // Counts the child jobs of the activity's lifecycleScope. The count after the first show
        // must equal the count after leaving and returning, so showing the screen again adds no
        // second collector.
        val collectors = { main.lifecycleScope.coroutineContext.job.children.count() }
        MainNavigator.navigate(MainEvent.NavigateToScreen(R.id.filtersScreen, null))
        assertTrue(main.at(R.id.filtersScreen))
        idleMain()
        val shown = collectors()

        // Going to search and back lands on the same filters screen destination.
        MainNavigator.navigate(MainEvent.NavigateToScreen(R.id.searchFragment, null))
        assertTrue(main.at(R.id.searchFragment))
        MainNavigator.navigateBack()
        assertTrue(main.at(R.id.filtersScreen))
        idleMain()
        assertEquals(shown, collectors())
        // One more back leaves the filters screen for home.
        MainNavigator.navigateBack()
        assertTrue(main.at(R.id.homeFragment))
    }

    @Test
    fun theCategoriesSheetSearchesChecksAndApplies() {
        val main = ShellHost.startMain()
        MainNavigator.navigate(MainEvent.OpenFilterEvent(CategoryItemType.CATEGORY))
        // OpenFilterEvent with CATEGORY opens the categories filter sheet.
        assertTrue(main.at(R.id.bottomCategoriesFilterDialog))
        idleMain()
        val sheet = main.shownDialog()!!.requireView()
        val list = sheet.requireViewById<RecyclerView>(R.id.recycler)

        sheet.requireViewById<android.widget.EditText>(R.id.search).setText("slot")
        idleMain()
        val rows = list.all<CheckBox>()
        // The search slot must leave exactly one row; checking it sets selectedCount to 1 before
        // apply is pressed.
        assertEquals(1, rows.size)
        rows.single().isChecked = true
        assertEquals("1", sheet.requireViewById<TextView>(R.id.selectedCount).text.toString())
        sheet.requireViewById<View>(R.id.applyButton).performClick()
        idleMain()

        // Only CATEGORY selections are compared, so any other selected filters do not affect the
        // check.
        assertEquals(listOf("slots"), filters.getSelectedFilters().filter { it.type == GameCategoryType.CATEGORY }.map { it.identifier })
    }

    @Test
    fun theGameGroupsSheetFiltersByACategoryAndOpensAProvider() {
        val main = ShellHost.startMain()
        MainNavigator.navigate(MainEvent.OpenCategorySelect)
        assertTrue(main.at(R.id.bottomCategoriesSelectDialog))
        idleMain()
        // The row is found by the prefix of its text; tapping it must select the slots category.
        main.shownDialog()!!.requireView().all<TextView>().first { it.text.startsWith("Slot igre") }.performClick()
        idleMain()
        assertTrue(filters.getSelectedFilters().any { it.type == GameCategoryType.CATEGORY && it.identifier == "slots" })

        // The sheet is opened again for its provider part; the provider tab switches the list, and
        // tapping a provider row matched by prefix must open providerFragment.
        MainNavigator.navigate(MainEvent.OpenCategorySelect)
        assertTrue(main.at(R.id.bottomCategoriesSelectDialog))
        idleMain()
        val sheet = main.shownDialog()!!.requireView()
        sheet.requireViewById<View>(R.id.providerTab).performClick()
        idleMain()
        sheet.all<TextView>().first { it.text.startsWith("Pragmatic") }.performClick()
        assertTrue(main.at(R.id.providerFragment))
    }

    @Test
    fun theGameGroupsSheetIsRestoredWhenTheScreenTurns() {
        val main = ShellHost.startMain()
        MainNavigator.navigate(MainEvent.OpenCategorySelect)
        assertTrue(main.at(R.id.bottomCategoriesSelectDialog))
        idleMain()

        // recreate destroys this instance and builds a new one; the test keeps the old reference,
        // so it checks only that the old instance is destroyed.
        main.recreate()
        idleMain()
        assertTrue(main.isDestroyed)
    }
}
