package games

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

    inline fun <reified T : View> View.all(): List<T> = when (this) {
        is T -> listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all<T>() } }.orEmpty())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).all<T>() }
        else -> emptyList()
    }

    fun MainActivity.at(id: Int): Boolean = ShellHost.runUntil { getNavController().currentDestination?.id == id }

    /** The fragment the navigation host shows now. */
    fun MainActivity.shownFragment(): Fragment? = getCurrentChildFragment(supportFragmentManager)

    fun MainActivity.shownDialog(): DialogFragment? =
        supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }.filterIsInstance<DialogFragment>().lastOrNull()

    /** The cards a games grid has bound now, laid out. */
    fun GamesRecyclerView.cards(): List<GameListAdapter.GameViewHolder> {
        val list = all<RecyclerView>().first()
        ShellHost.idle(300)
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it) as? GameListAdapter.GameViewHolder }
    }

    fun GamesRecyclerView.itemCount(): Int = all<RecyclerView>().first().adapter?.itemCount ?: 0

    /** Writes a PNG of what [activity] shows into target/screens/[name].png (NATIVE graphics). */
    fun shoot(activity: android.app.Activity, name: String): java.io.File {
        val root = activity.window.decorView
        val bitmap = android.graphics.Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        return java.io.File("target/screens").apply { mkdirs() }.resolve("$name.png").also { file ->
            file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    /** Logs the stand-in's player ana in, as the login screen does. */
    fun logIn() {
        runBlocking { GamesData.get<SessionManager>().login(Credentials("ana", "Lozinka123"), false) }
        check(GamesData.get<DataPersistence>().isLoggedIn()) { "ana did not log in" }
    }
}
