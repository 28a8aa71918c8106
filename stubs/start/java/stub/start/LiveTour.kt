package stub.start

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.jackpot.widget.JackpotWidget
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import fortuna.vegas.android.R
import fortuna.vegas.android.presentation.main.MainNavigator
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.graphics.Bitmap
import android.graphics.Canvas

/**
 * Live data as a player sees it: the jackpots tab's row and jackpot game cards rising between two
 * PNGs; a logged-in player's toolbar balance before and after a BALANCE push on the account
 * socket; the bell's badge after hub messages arrive, and the notifications screen behind it.
 */
class LiveTour : Tour {

    override fun run(host: Host) {
        step("jackpots") { jackpots(host) }
        step("balance") { balance(host) }
        step("notifications") { notifications(host) }
        step("logout") { logout(host) }
    }

    private fun step(name: String, block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            println("LiveTour $name: ${e.javaClass.simpleName}: ${e.message} at ${e.stackTrace.take(14).joinToString(" < ")}")
        }
    }

    private fun jackpots(host: Host) {
        val main = host.main
        val nav = main.requireViewById<BottomNavigationView>(R.id.bottom_navigation)
        val tab = (0 until nav.menu.size()).map { nav.menu.getItem(it) }
            .firstOrNull { it.title.toString().contains("jackpot", ignoreCase = true) }
            ?: return println("LiveTour: no jackpots tab")
        val tap = { nav.findViewById<View>(tab.itemId)?.performClick() ?: run { nav.selectedItemId = tab.itemId } }
        tap()
        // The tab keeps its own back stack (the sport tab's page may be on it): a second tap pops it to the row.
        val row = await(host, 5_000) { main.window.decorView.find<JackpotWidget>() }
            ?: run { tap(); await(host, 10_000) { main.window.decorView.find<JackpotWidget>() } }
            ?: return println("LiveTour: no jackpots row on the tab (selected ${main.resources.getResourceEntryName(nav.selectedItemId)}, " +
                "destination ${(main as? fortuna.vegas.android.presentation.main.MainActivity)?.getNavController()?.currentDestination?.label})")
        host.settle(2_000)
        // The row is taller than the screen: its game cards show once the list is scrolled up to the tabs.
        val games = row.binding.jackpotGamesRecycler
        (row.parent as? RecyclerView)?.let { list -> list.scrollBy(0, games.screenY() + games.height - nav.screenY() + 8) }
        host.settle(1_000)
        // The cards slide in with a layout animation that starts at their first draw; the drawing clock it
        // reads only moves with real frames, which these PNG draws are not, so the cards end it at once.
        main.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        games.findAll<RecyclerView>(View.NO_ID).forEach { list -> (0 until list.childCount).forEach { list.getChildAt(it).clearAnimation() } }
        host.settle(500)
        val before = amounts(host, row)
        host.shoot(main, "LiveJackpots-1")
        host.settle(4_000)
        val after = amounts(host, row)
        host.shoot(main, "LiveJackpots-2")
        println("LiveTour jackpots: total ${before.first()} -> ${after.first()}; cards ${before.drop(1)} -> ${after.drop(1)}")
    }

    /** The row's total ticker, then the shown jackpot amounts of the game cards. */
    private fun amounts(host: Host, row: JackpotWidget): List<String> {
        host.settle(200)
        val cards = row.binding.jackpotGamesRecycler.findAll<TextView>(R.id.liveDealerBalance).filter { it.isShown }
        return listOf(row.binding.tickerText.text.toString()) + cards.map { it.text.toString() }
    }

    private fun balance(host: Host) {
        val main = host.main
        MainNavigator.navigateToLogin()
        val username = await(host) { main.findViewById<EditText>(R.id.loginUsername)?.takeIf { it.isShown } }
            ?: return println("LiveTour: the login screen did not open")
        username.setText("ana")
        main.requireViewById<EditText>(R.id.loginPassword).setText("Lozinka123")
        main.requireViewById<View>(R.id.loginButton).performClick()
        val toolbar = main.requireViewById<TextView>(R.id.textLogin)
        await(host) { toolbar.text.takeIf { it.any(Char::isDigit) } } ?: return println("LiveTour: no balance after login")
        MainNavigator.navigateToDefault()
        host.settle(1_000)
        val stomp = host.backend.live.stomp
        await(host) { (stomp.subscribers(NOTIFICATIONS) > 0).takeIf { it } } ?: return println("LiveTour: the account socket did not subscribe")
        val before = toolbar.text.toString()
        host.shoot(main, "LiveBalance-1")
        stomp.push(NOTIFICATIONS, message("BALANCE", """{"balanceUpdates":[{"currencyCode":"EUR","amount":"1234.50","balanceName":"casino_gaming"}]}"""))
        await(host) { toolbar.text.toString().takeIf { it != before } }
        host.settle(500)
        host.shoot(main, "LiveBalance-2")
        println("LiveTour balance: $before -> ${toolbar.text}")
    }

    private fun notifications(host: Host) {
        val main = host.main
        val stomp = host.backend.live.stomp
        val badge = main.requireViewById<TextView>(R.id.notificationCountImage)
        val messages = (1..3).joinToString(",", "[", "]") {
            """{"id":$it,"read":false,"header":{"type":"DEFAULT_NOTIFICATION","created":"2026-12-1${it}T10:00:00Z"},"body":{"title":"Jackpot tjedna $it","message":"Osvoji dio jackpota."}}"""
        }
        stomp.push(HUB, messages)
        await(host) { badge.text.takeIf { badge.visibility == View.VISIBLE && it.isNotEmpty() } }
        host.shoot(main, "LiveBell")
        println("LiveTour bell: badge '${badge.text}', bell shown: ${main.requireViewById<View>(R.id.notifications).isShown}")
        MainNavigator.openNotifications()
        host.settle(1_500)
        host.shoot(main, "LiveNotifications")
    }

    private fun logout(host: Host) {
        val main = host.main
        MainNavigator.navigateToLogin()
        val button = await(host) { main.findViewById<View>(R.id.logoutButton)?.takeIf { it.isShown } } ?: return println("LiveTour: no logout button")
        button.performClick()
        val stomp = host.backend.live.stomp
        await(host) { (stomp.subscribers(NOTIFICATIONS) == 0).takeIf { it } }
        println("LiveTour logout: account socket subscriptions ${stomp.subscribers(NOTIFICATIONS)}")
        MainNavigator.navigateToDefault()
        host.settle(1_000)
    }

    private fun message(type: String, body: String) =
        """{"type":"$type","header":{"name":"$type","origin":"pam","uuid":"u-1","version":"1","created":"2024-06-01T10:00:00Z","timeStamp":"1717236000000","brand":"vegas","locale":"hr_HR","channels":["WEB"],"recipients":[]},"body":$body}"""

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

    private fun View.screenY() = IntArray(2).also { getLocationOnScreen(it) }[1]

    private inline fun <reified T : View> View.find(): T? = findAll(T::class.java, View.NO_ID).firstOrNull()

    private inline fun <reified T : View> View.findAll(id: Int): List<T> = findAll(T::class.java, id)

    /** This view and its descendants of type [type] (with [id] unless it is NO_ID). */
    private fun <T : View> View.findAll(type: Class<T>, id: Int): List<T> {
        val found = ArrayList<T>()
        fun walk(view: View) {
            if (type.isInstance(view) && (id == View.NO_ID || view.id == id)) found += type.cast(view)!!
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(this)
        return found
    }

    private companion object {
        const val NOTIFICATIONS = "/user/topic/notifications"
        const val HUB = "/user/topic/notification-hub"
    }
}
