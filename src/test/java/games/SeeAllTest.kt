/*
 * Opens the see-all screens through MainNavigator events and checks each against counts worked out
 * from games.json, ProviderLookup, CollectionLookup and CasinoTracker. Each test waits for the
 * destination with at, idles, then finds the SeeAllGamesView in the shown fragment. It also checks
 * that a screen left on the back stack keeps no running coroutines, and that choosing
 * name-ascending in the sort dialog reorders the cards and sets the caption.
 */
package games

import fortuna.vegas.android.idleMain
import allgames.GamesOpenSource
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.widget.config.CasinoTracker
import fortuna.vegas.android.R
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import fortuna.vegas.android.presentation.seeall.gamesview.SeeAllGamesView
import fortuna.vegas.android.presentation.shell.ShellHost
import games.GamesData.tagged
import games.GamesScreens.all
import games.GamesScreens.at
import games.GamesScreens.cards
import games.GamesScreens.tap
import games.GamesScreens.shownFragment
import fortuna.vegas.android.presentation.games.GamesRecyclerView
import options.SortOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ticker.ProviderLookup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.job

/**
 * The see-all screens of a category, a collection and a provider, all providers and
 * all collections, and the sort dialog.
 */
@RunWith(RobolectricTestRunner::class)
class SeeAllTest {

    @Before
    fun attach() {
        GamesData.preload()
    }

    /**
     * Names of the laid-out cards only, in screen order, since cards() skips positions that have
     * no holder.
     */
    private fun SeeAllGamesView.games(): List<String> =
        all<GamesRecyclerView>().single().let { grid -> grid.cards().map { it.binding.gameImage.contentDescription.toString() } }

    /**
     * The adapter's full item count, including items not yet laid out.
     */
    private fun SeeAllGamesView.shownCount(): Int = all<GamesRecyclerView>().single().all<RecyclerView>().first().adapter!!.itemCount

    @Test
    fun aCategorysScreenListsItsGamesUnderTheFilterResultsHeader() {
        val main = ShellHost.startMain()

        MainNavigator.navigate(MainEvent.OpenCategory("slots", GamesOpenSource.OPENED_FROM_CATEGORY))
        assertTrue(main.at(R.id.categoryFragment))
        idleMain()
        val view = main.shownFragment()!!.requireView().all<SeeAllGamesView>().single()

        // Only some cards are laid out, so the check is containment of the shown names, not
        // equality with the whole list.
        val names = GamesData.games.filter { "slots" in it.getAsJsonArray("tags").map { t -> t.asString } }.map { it.get("name").asString }
        assertTrue(view.games().isNotEmpty())
        assertTrue(names.containsAll(view.games()))
        // The subtitle is the bare count of games tagged slots; for example, 12 tagged games give
        // "12".
        assertEquals(tagged("slots").size.toString(), view.requireViewById<TextView>(R.id.gamesSubtitle).text.toString())
    }

    @Test
    fun aCollectionsScreenCountsItsGames() {
        val main = ShellHost.startMain()

        MainNavigator.navigate(MainEvent.OpenCollection("egypt"))
        assertTrue(main.at(R.id.collectionFragment))
        idleMain()
        val view = main.shownFragment()!!.requireView().all<SeeAllGamesView>().single()

        val count = tagged("egypt").size
        // The title is the count followed by a space, such as "5 ", and the subtitle is
        // CasinoTracker's wording for that count.
        assertEquals("$count ", view.requireViewById<TextView>(R.id.gamesTitle).text.toString())
        assertEquals(GamesData.get<CasinoTracker>().getGamesCountText(count), view.requireViewById<TextView>(R.id.gamesSubtitle).text.toString())
    }

    @Test
    fun aProvidersScreenListsItsGames() {
        val main = ShellHost.startMain()

        MainNavigator.navigate(MainEvent.OpenProvider("pragmatic"))
        assertTrue(main.at(R.id.providerFragment))
        idleMain()
        val view = main.shownFragment()!!.requireView().all<SeeAllGamesView>().single()

        // The provider's count comes from ProviderLookup's game ids rather than from tags.
        assertEquals(ProviderLookup.getGameIds("pragmatic").size.toString() + " ", view.requireViewById<TextView>(R.id.gamesTitle).text.toString())
    }

    @Test
    fun allProvidersAndAllCollectionsListThemWithTheirCount() {
        val main = ShellHost.startMain()
        val tracker = GamesData.get<CasinoTracker>()

        MainNavigator.navigate(MainEvent.OpenProvider(null))
        assertTrue(main.at(R.id.providersFragment))
        idleMain()
        // Providers with hiddenProd set are left out; the list's item count and a "count word"
        // text must both match what is left.
        val providers = ProviderLookup.getRootProviders().count { !it.hiddenProd }
        val providerScreen = main.shownFragment()!!.requireView()
        assertEquals(providers, providerScreen.all<RecyclerView>().first().adapter!!.itemCount)
        assertTrue(providerScreen.all<TextView>().any { it.text.toString() == "$providers ${tracker.getProvidersCountText(providers)}" })

        MainNavigator.navigate(MainEvent.OpenCollection(null))
        assertTrue(main.at(R.id.collectionsFragment))
        idleMain()
        // The same rule applies to collections: those with hiddenProd set are not counted.
        val collections = ticker.CollectionLookup.collections.count { !it.hiddenProd }
        val collectionScreen = main.shownFragment()!!.requireView()
        assertTrue(collectionScreen.all<TextView>().any { it.text.toString() == "$collections ${tracker.getCollectionsCountText(collections)}" })
    }

    @Test
    fun aSeeAllScreenLeftOnTheBackStackCollectsNothing() {
        val main = ShellHost.startMain()
        // Each pair holds an event and the destination it should reach.
        listOf(
            MainEvent.OpenCollection("egypt") to R.id.collectionFragment, MainEvent.OpenProvider("pragmatic") to R.id.providerFragment,
            MainEvent.OpenCollection(null) to R.id.collectionsFragment, MainEvent.OpenProvider(null) to R.id.providersFragment
        ).forEach { (open, id) ->
            MainNavigator.navigate(open)
            assertTrue(main.at(id))
            idleMain()
            val screen = main.shownFragment()!!
            // Moving on to search leaves the see-all screen on the back stack.
            MainNavigator.navigate(MainEvent.NavigateToScreen(R.id.searchFragment, null))
            assertTrue(main.at(R.id.searchFragment))
            idleMain()
            // The left screen's lifecycleScope job must have no child jobs, and the destination id
            // in the message names any screen that fails.
            assertEquals(id.toString(), 0, screen.lifecycleScope.coroutineContext.job.children.count())
        }
    }

    @Test
    fun theSortDialogOrdersTheGamesByName() {
        val main = ShellHost.startMain()
        MainNavigator.navigate(MainEvent.OpenCollection("fruits"))
        assertTrue(main.at(R.id.collectionFragment))
        idleMain()
        val view = main.shownFragment()!!.requireView().all<SeeAllGamesView>().single()

        // tap waits first so a debounced listener accepts it, and the section opens the
        // SeeAllSpinnerDialog.
        view.requireViewById<android.view.View>(R.id.gamesSection).tap()
        idleMain()
        val dialog = main.supportFragmentManager.findFragmentByTag("SeeAllSpinnerDialog") as DialogFragment
        // Each option's TextView carries its SortOption as its tag, so name-ascending is found by
        // tag.
        dialog.dialog!!.window!!.decorView.all<TextView>().first { it.tag == SortOption.NAME_ASC }.performClick()
        idleMain()

        val shown = view.games()
        // The shown names must already be in ascending order when compared case-insensitively.
        assertEquals(shown.sortedBy { it.lowercase() }, shown)
        assertEquals(SortOption.NAME_ASC.label(), view.requireViewById<TextView>(R.id.gamesCaption).text.toString())
        assertTrue(view.shownCount() > 0)
    }
}
