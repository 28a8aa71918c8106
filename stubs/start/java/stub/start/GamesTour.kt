package stub.start

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import allgames.AllGamesWidget
import com.suke.widget.SwitchButton
import fortuna.vegas.android.R
import fortuna.vegas.android.presentation.games.GameImage
import fortuna.vegas.android.presentation.games.GamesRecyclerView
import fortuna.vegas.android.presentation.main.MainActivity
import fortuna.vegas.android.presentation.main.MainNavigator
import dg.Credentials
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import session.SessionManager
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Issue 6's walk: a logged-in player taps a game card on the home tab and plays it from its
 * description sheet (the game screen's PNG), opens a row's see-all screen, searches for games, and
 * narrows the games tab's browser with the jackpot filter.
 */
class GamesTour : Tour {

    override fun run(host: Host) {
        val main = host.main as? MainActivity ?: return println("GamesTour: the start did not reach MainActivity")
        step("login") { login(host, main) }
        step("play") { play(host, main) }
        step("see all") { seeAll(host, main) }
        step("search") { search(host, main) }
        step("filter") { filter(host, main) }
    }

    private fun step(name: String, block: () -> Unit) {
        runCatching(block).onFailure { println("GamesTour $name failed: $it at ${it.stackTrace.take(6).joinToString(" < ")}") }
    }

    private fun login(host: Host, main: MainActivity) {
        MainNavigator.navigateToLogin()
        val username = await(host) { main.findViewById<EditText>(R.id.loginUsername)?.takeIf { it.isShown } }
        if (username == null) {
            println("GamesTour: the login screen did not open (${destination(main)}); logging in through SessionManager")
            runBlocking { GlobalContext.get().get<SessionManager>().login(Credentials("ana", "Lozinka123"), false) }
            MainNavigator.navigateToDefault()
            return host.settle(1_000)
        }
        username.setText("ana")
        main.requireViewById<EditText>(R.id.loginPassword).setText("Lozinka123")
        main.requireViewById<View>(R.id.loginButton).performClick()
        await(host) { main.requireViewById<TextView>(R.id.textLogin).text.takeIf { it.any(Char::isDigit) } }
            ?: println("GamesTour: no balance after login")
        MainNavigator.navigateToDefault()
        host.settle(1_000)
    }

    private fun play(host: Host, main: MainActivity) {
        home(host, main)
        val card = await(host) {
            main.window.decorView.findAll<GameImage>().firstOrNull { !it.contentDescription.isNullOrEmpty() }
                ?: null.also { scrollDown(main) }
        } ?: return println("GamesTour: no game card on the home tab")
        println("GamesTour: tapping '${card.contentDescription}'")
        tap(card)
        val play = await(host) { main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }
            .filterIsInstance<androidx.fragment.app.DialogFragment>().lastOrNull()?.view?.findViewById<View>(R.id.gameDescriptionPlay) }
            ?: return println("GamesTour: the game's description sheet did not open")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (app.nextStartedActivity != null) Unit
        tap(play)
        val intent = await(host) { app.nextStartedActivity?.takeIf { it.component != null } }
            ?: return println("GamesTour: Play started no activity (${destination(main)})")
        println("GamesTour: Play started ${intent.component?.shortClassName} with ${intent.extras?.keySet()?.associateWith { intent.extras?.get(it) }}")
        val game = host.launch(intent)
        shoot(host, game, "Games-Play")
        game.finish()
        host.settle(500)
    }

    private fun seeAll(host: Host, main: MainActivity) {
        main.getBinding().bottomNavigation.selectedItemId = R.id.bottomFragment2
        host.settle()
        val tile = await(host) {
            main.window.decorView.findAll<TextView>().firstOrNull { it.isShown && it.text.toString() == "Slot igre" }
                ?: null.also { scrollDown(main) }
        } ?: return println("GamesTour: no 'Slot igre' category on the games tab")
        var item: View = tile
        while (item.parent !is RecyclerView && item.parent is View) item = item.parent as View
        tap(item)
        host.settle()
        println("GamesTour: category 'Slot igre' -> ${destination(main)}, ${gamesShown(main)} games shown")
        shoot(host, main, "Games-SeeAll")
        tap(main.getBinding().appBar.backButton)
        host.settle(1_000)
    }

    private fun search(host: Host, main: MainActivity) {
        val bar = main.getBinding().appBar
        tap(bar.navigationSearch)
        host.settle(1_000)
        bar.searchEditText.setText("hot")
        host.settle()
        println("GamesTour: search 'hot' -> ${destination(main)}, ${gamesShown(main)} games shown")
        shoot(host, main, "Games-Search-hot")
        tap(bar.backButton)
        host.settle(1_000)
    }

    private fun filter(host: Host, main: MainActivity) {
        val tabs = main.getBinding().bottomNavigation
        tabs.selectedItemId = R.id.bottomFragment2
        host.settle()
        val browser = await(host) {
            main.window.decorView.findAll<AllGamesWidget>().firstOrNull()?.takeIf { it.isShown } ?: null.also { scrollDown(main) }
        } ?: return println("GamesTour: no games browser on the games tab")
        (browser.parent as? RecyclerView)?.let { list -> list.scrollBy(0, browser.top) }
        host.settle(1_000)
        val before = gamesShown(main)
        shoot(host, main, "Games-Browser")
        tap(browser.requireViewById(R.id.btnFilters))
        val switch = await(host) { main.findViewById<SwitchButton>(R.id.jackpotSwitch)?.takeIf { it.isShown } }
            ?: return println("GamesTour: the filter screen did not open (${destination(main)})")
        switch.isChecked = true
        host.settle(1_000)
        shoot(host, main, "Games-Filter")
        tap(main.requireViewById(R.id.showGamesButton))
        host.settle()
        println("GamesTour: jackpot filter -> ${destination(main)}, games $before -> ${gamesShown(main)}")
        shoot(host, main, "Games-Filtered")
    }

    /** Writes the PNG once the cards' layout animations (on the main looper's clock) have run. */
    private fun shoot(host: Host, activity: android.app.Activity, name: String) {
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        host.settle(300)
        host.shoot(activity, name)
    }


    private fun home(host: Host, main: MainActivity) {
        val tabs = main.getBinding().bottomNavigation
        tabs.selectedItemId = tabs.menu.getItem(0).itemId
        host.settle(2_000)
    }

    /** A tap a while after the last one (the app's debounced listeners ignore quick ones). */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    private fun scrollDown(main: MainActivity) {
        main.window.decorView.findAll<RecyclerView>().filter { it.canScrollVertically(1) && it.isShown }.forEach { it.scrollBy(0, it.height / 2) }
    }

    /** Items of the biggest games grid shown now. */
    private fun gamesShown(main: MainActivity): Int =
        main.window.decorView.findAll<GamesRecyclerView>().filter { it.isShown }
            .maxOfOrNull { grid -> grid.findAll<RecyclerView>().firstOrNull()?.adapter?.itemCount ?: 0 } ?: 0

    private fun destination(main: MainActivity): String =
        main.getNavController().currentDestination?.let { main.resources.getResourceEntryName(it.id) }.toString()

    /** Runs the main looper until [value] gives a result; null after [millis]. */
    private fun <T : Any> await(host: Host, millis: Long = 8_000, value: () -> T?): T? {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            runCatching(value).getOrNull()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    private inline fun <reified T : View> View.findAll(): List<T> = findAll(T::class.java)

    private fun <T : View> View.findAll(type: Class<T>): List<T> {
        val found = ArrayList<T>()
        fun walk(view: View) {
            if (type.isInstance(view)) found += type.cast(view)!!
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(this)
        return found
    }
}
