package stub.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.findNavController
import app.category.widget.CategoryView
import fortuna.vegas.android.R
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.presentation.games.GameImage
import fortuna.vegas.android.presentation.main.MainActivity
import fortuna.vegas.android.presentation.main.MainNavigator
import fortuna.vegas.android.presentation.widget.fragment.WidgetContainerView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Issue 5's walk through the home rows: on each tab page scrolls the row list a screen at a time
 * and photographs it, printing each row seen (its kind, size, texts and the item counts of its
 * lists).
 */
class WidgetsTour : Tour {

    override fun run(host: Host) {
        val main = host.main as? MainActivity ?: return println("WidgetsTour: the start did not reach MainActivity")
        org.koin.core.context.GlobalContext.get().get<DataPersistence>().setRecentGamesSaved(true)
        val tabs = main.getBinding().bottomNavigation
        for (index in 0 until tabs.menu.size()) {
            val item = tabs.menu.getItem(index)
            val name = main.resources.getResourceEntryName(item.itemId)
            if (main.findNavController(R.id.nav_host_fragment).graph.findNode(item.itemId) == null) continue
            step("tab $name") {
                tabs.findViewById<View>(item.itemId)?.performClick() ?: run { tabs.selectedItemId = item.itemId }
                settle(3_000)
                val page = rowList(main) ?: run {
                    println("WidgetsTour: tab $name shows ${shown(main)?.javaClass?.simpleName} (its saved back stack); tapping the tab again")
                    tabs.findViewById<View>(item.itemId)?.performClick()
                    settle(3_000)
                    rowList(main) ?: run {
                        main.findNavController(R.id.nav_host_fragment).popBackStack(item.itemId, false)
                        settle(3_000)
                        rowList(main)
                    }
                } ?: return@step println("WidgetsTour: tab $name shows no row list (${shown(main)?.javaClass?.simpleName})")
                val top = page.getBinding().recyclerTop
                val list = page.getBinding().recyclerBottom
                println("WidgetsTour: tab $name: ${top.adapter?.itemCount ?: 0} header rows, ${list.adapter?.itemCount ?: 0} rows")
                val seen = mutableSetOf<View>()
                describe(name, top, seen)
                val rows = list.layoutManager as? LinearLayoutManager ?: return@step
                for (position in 0 until (list.adapter?.itemCount ?: 0)) {
                    rows.scrollToPositionWithOffset(position, 0)
                    settle(1_000)
                    if (describe(name, list, seen)) shoot(host, main, "Rows-$name-$position")
                }
                rows.scrollToPosition(0)
                settle(500)
            }
        }
        step("home tab") {
            tabs.findViewById<View>(tabs.menu.getItem(0).itemId)?.performClick()
            settle(1_000)
        }
        step("see all") { tap(host, main, "see-all") { it.binding.priceText } }
        step("game tile") { tap(host, main, "tile") { it.binding.gameRecycler.all<GameImage>().firstOrNull() } }
    }

    private fun shown(main: MainActivity) =
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

    /** The row list of the tab page on screen. */
    private fun rowList(main: MainActivity) = shown(main)?.view?.all<WidgetContainerView>()?.firstOrNull()

    /**
     * Taps [target] of the home tab's first game category row, photographs the screen it opens
     * and goes back to the home tab.
     */
    private fun tap(host: Host, main: MainActivity, name: String, target: (CategoryView) -> View?) {
        val row = main.window.decorView.all<CategoryView>().firstOrNull { it.binding.priceText.isShown }
            ?: return println("WidgetsTour: no game category row with a see-all to tap")
        val view = target(row) ?: return println("WidgetsTour: the game category row has no $name to tap")
        view.performClick()
        settle(3_000)
        val opened = main.findNavController(R.id.nav_host_fragment).currentDestination
        println("WidgetsTour: tapping the $name opened ${opened?.label ?: opened?.id?.let { main.resources.getResourceEntryName(it) }}")
        shoot(host, main, "Rows-tap-$name")
        shootDialog(main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.fragments
            ?.lastOrNull { it is androidx.fragment.app.DialogFragment }, "Rows-tap-$name-sheet")
        MainNavigator.navigateToDefault()
        settle(1_000)
    }

    /**
     * Runs the main looper with its clock moving for [millis], as a device's would: posted and
     * delayed work, layout passes and animations run ([Host.settle] idles without moving it).
     */
    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    /**
     * Draws the screen once and lets it run before its PNG: pictures fade in (Glide's cross-fade)
     * only while they are being drawn, and nothing else draws them here. View animations (the rows'
     * slide-in) are ended first: they advance by the frames' drawing time, which a direct draw
     * does not move.
     */
    private fun shoot(host: Host, activity: Activity, name: String) {
        val root = activity.window.decorView
        root.draw(Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
        settle(600)
        root.tree().forEach { it.clearAnimation() }
        host.shoot(activity, name)
    }

    /** Writes a PNG of the dialog [fragment] shows (a sheet is a window of its own). */
    private fun shootDialog(fragment: androidx.fragment.app.Fragment?, name: String) {
        val root = (fragment as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView ?: return
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        java.io.File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen $name: target/screens/$name.png (${root.width}x${root.height})")
    }

    /** Prints each row of [list] not printed yet; whether there was one. */
    private fun describe(tab: String, list: RecyclerView, seen: MutableSet<View>): Boolean {
        var any = false
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            if (!seen.add(row)) continue
            any = true
            val lists = row.all<RecyclerView>().joinToString { "${it.adapter?.javaClass?.simpleName}=${it.adapter?.itemCount}" }
            val texts = row.all<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }.take(4)
            println("WidgetsTour: $tab row ${row.javaClass.simpleName} ${row.width}x${row.height}" +
                " ${if (row.visibility == View.VISIBLE) "" else "hidden "}lists[$lists] texts$texts")
        }
        return any
    }

    private inline fun <reified T : View> View.all(): List<T> = tree().filterIsInstance<T>()

    private fun View.tree(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).tree() } else emptyList()

    /** A step that fails prints a line instead of failing the start command. */
    private fun step(name: String, block: () -> Unit) {
        runCatching(block).onFailure { println("WidgetsTour: $name failed: $it") }
    }
}
