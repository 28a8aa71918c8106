/*
 * Provides helpers that find the games area's views, fragments and card holders on the screens the
 * tests drive. all walks a view tree depth first, and the grid helpers scroll and then idle the
 * main looper so that RecyclerView has laid out the holders they read. Checks that wait for
 * navigation or page content poll with awaitMain. The object also holds a screenshot writer, a
 * debounce-aware tap, and login and logout that run the SessionManager calls to completion.
 */
package games

import fortuna.vegas.android.idleMain
import fortuna.vegas.android.awaitMain
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.presentation.games.GameListAdapter
import fortuna.vegas.android.presentation.games.GamesRecyclerView
import fortuna.vegas.android.presentation.main.MainActivity
import fortuna.vegas.android.presentation.shell.ShellHost
import kk.getCurrentChildFragment
import dg.Credentials
import kotlinx.coroutines.runBlocking
import session.SessionManager

/**
 * Finding the games area's views on the screens the app shows.
 */
object GamesScreens {

    /** This view and its descendants of [type], depth first. */
    fun <T : View> View.all(type: Class<T>): List<T> {
        // The view itself comes before its descendants, and the cast cannot fail because
        // isInstance has already checked it.
        val own = if (type.isInstance(this)) listOf(type.cast(this)!!) else emptyList()
        // A view that is not a ViewGroup has no children, which ends the recursion.
        val group = this as? ViewGroup ?: return own
        return own + (0 until group.childCount).flatMap { group.getChildAt(it).all(type) }
    }

    inline fun <reified T : View> View.all(): List<T> = all(T::class.java)

    /**
     * Polls until the nav controller's current destination has this id, and returns false on
     * timeout instead of throwing.
     */
    fun MainActivity.at(id: Int): Boolean = awaitMain { getNavController().currentDestination?.id == id }

    /** The fragment the navigation host shows now. */
    fun MainActivity.shownFragment(): Fragment? = getCurrentChildFragment(supportFragmentManager)

    /**
     * Gathers every top-level fragment with its child fragments and returns the last
     * DialogFragment, so a dialog hosted inside a fragment is found too; the result is null if
     * there is none.
     */
    fun MainActivity.shownDialog(): DialogFragment? =
        supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }.filterIsInstance<DialogFragment>().lastOrNull()

    /** The cards a games grid has bound now, laid out. */
    fun GamesRecyclerView.cards(): List<GameListAdapter.GameViewHolder> {
        val list = all<RecyclerView>().first()
        // The 300 ms idle lets pending layout run, so holders exist for the positions on screen.
        idleMain(300)
        // Positions that are not laid out have no holder and are dropped, so 20 items with 6 on
        // screen give 6 cards.
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it) as? GameListAdapter.GameViewHolder }
    }

    /** The card at [position], scrolled into view. */
    fun GamesRecyclerView.card(position: Int): GameListAdapter.GameViewHolder {
        val list = all<RecyclerView>().first()
        // Holders exist only for laid-out positions, so the list scrolls first; the cast throws if
        // the position still has no GameViewHolder.
        list.scrollToPosition(position)
        idleMain(300)
        return list.findViewHolderForAdapterPosition(position) as GameListAdapter.GameViewHolder
    }

    /** The first games grid with games on the shown page, scrolling the page down to reach it. */
    fun MainActivity.firstGrid(): GamesRecyclerView {
        var grid: GamesRecyclerView? = null
        awaitMain {
            // Grids that are still empty are skipped, so the search does not stop on a row that is
            // loading.
            grid = window.decorView.all<GamesRecyclerView>().firstOrNull { it.itemCount() > 0 }
            // When no grid is found yet, every list that can still scroll scrolls down half its
            // height, so lower rows get built before the next poll.
            if (grid == null) window.decorView.all<RecyclerView>().filter { it.canScrollVertically(1) }.forEach { it.scrollBy(0, it.height / 2) }
            grid != null
        }
        // A null here means awaitMain timed out without finding a grid.
        return grid ?: error("No games grid on the page")
    }

    /** The games tab's browser, the page scrolled down to it. */
    fun MainActivity.browser(): allgames.AllGamesWidget {
        awaitMain {
            window.decorView.all<RecyclerView>().filter { it.canScrollVertically(1) }.forEach { it.scrollBy(0, it.height / 2) }
            window.decorView.all<allgames.AllGamesWidget>().isNotEmpty()
        }
        // When the widget sits in a RecyclerView, scrolling by its top brings it to the list's
        // top, and the idle lays it out.
        return window.decorView.all<allgames.AllGamesWidget>().single().also { (it.parent as? RecyclerView)?.scrollBy(0, it.top); idleMain() }
    }

    fun GamesRecyclerView.itemCount(): Int = all<RecyclerView>().first().adapter?.itemCount ?: 0

    /** Writes a PNG of what [activity] shows into target/screens/[name].png (NATIVE graphics). */
    fun shoot(activity: android.app.Activity, name: String): java.io.File {
        val root = activity.window.decorView
        // createBitmap rejects zero sizes, so a window that has not been laid out still gets a 1×1
        // bitmap.
        val bitmap = android.graphics.Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        // The path is relative to the working directory, and mkdirs creates the folder if needed.
        return java.io.File("target/screens").apply { mkdirs() }.resolve("$name.png").also { file ->
            file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    /** A tap as a player makes it, a while after the last one (debounced listeners ignore quick ones). */
    fun View.tap() {
        // Advancing the main looper by one second first means a debounced listener treats this
        // click as a new one.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        performClick()
    }

    /** Ends any session an earlier test of the class left. */
    fun logOut() {
        // runBlocking waits for the logout, so the test starts with no session.
        runBlocking { GamesData.get<SessionManager>().logout() }
    }

    /** Logs the stand-in's player ana in, as the login screen does. */
    fun logIn() {
        runBlocking { GamesData.get<SessionManager>().login(Credentials("ana", "Lozinka123"), false) }
        // Fails at once if persistence does not report a login, instead of later on a logged-out
        // screen.
        check(GamesData.get<DataPersistence>().isLoggedIn()) { "ana did not log in" }
    }
}
