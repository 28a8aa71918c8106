package stub.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import fortuna.vegas.android.R
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.presentation.main.MainActivity
import fortuna.vegas.android.presentation.main.MainNavigator
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Issue 7's walk: the toolbar's login opens the login screen, a stand-in player (ana,
 * stubs/backend/data/players.json) logs in and the toolbar shows the balance; the toolbar then
 * opens the account screen: hide-balance switch, its menu further down, deposit (the cashier page),
 * and logout, which returns the toolbar to logged-out.
 */
class AccountTour(
    private val username: String = "ana",
    private val password: String = "Lozinka123",
) : Tour {

    override fun run(host: Host) {
        runCatching { walk(host) }.onFailure { println("AccountTour: stopped: $it") }
    }

    private fun walk(host: Host) {
        val main = host.main
        fun <T : View> find(id: Int): T? = main.findViewById<T?>(id)?.takeIf { it.isShown }
        fun step(what: String, id: Int): Boolean = (find<View>(id) != null).also { if (!it) println("AccountTour: no $what on screen") }
        fun toolbar() = main.findViewById<TextView?>(R.id.textLogin)?.text

        /**
         * Moves the clock past running animators, and draws once so layout animations bind to their
         * views, then ends those: a drawing outside the window keeps their start time, so they never run.
         */
        fun finishAnimations() {
            val root = main.window.decorView
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            root.draw(Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
            fun end(v: View) {
                v.clearAnimation()
                (v as? ViewGroup)?.let { g -> (0 until g.childCount).forEach { end(g.getChildAt(it)) } }
            }
            end(root)
        }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        if (!step("toolbar login", R.id.loginView)) return
        find<View>(R.id.loginView)?.performClick()
        host.settle(1_500)
        if (!step("login form", R.id.loginUsername)) return
        find<EditText>(R.id.loginUsername)?.setText(username)
        find<EditText>(R.id.loginPassword)?.setText(password)
        finishAnimations()
        host.shoot(main, "Login")

        find<View>(R.id.loginButton)?.performClick()
        host.settle()
        println("AccountTour: toolbar after login: ${toolbar()}")
        host.shoot(main, "LoggedIn")

        if (!step("toolbar balance", R.id.loginView)) return
        find<View>(R.id.loginView)?.performClick()
        host.settle(1_500)
        if (!step("account screen", R.id.logoutButton)) return
        println("AccountTour: account balance: ${find<TextView>(R.id.balanceText)?.text}")
        finishAnimations()
        host.shoot(main, "Account")
        find<View>(R.id.hideBalanceSwitch)?.performClick()
        host.settle(1_000)
        println("AccountTour: balance hidden: ${find<TextView>(R.id.balanceText)?.text}, saved ${GlobalContext.get().get<DataPersistence>().isBalanceHidden()}")
        find<View>(R.id.hideBalanceSwitch)?.performClick()
        host.settle(1_000)
        find<NestedScrollView>(R.id.scrollView)?.let { it.scrollTo(0, it.getChildAt(0).height) }
        finishAnimations()
        host.shoot(main, "AccountMenu")

        find<View>(R.id.depositButton)?.performClick()
        host.settle()
        val page = (main as? MainActivity)?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.fragments?.lastOrNull()
        println("AccountTour: deposit -> ${page?.javaClass?.simpleName} ${page?.arguments?.getString("Uri")}")
        host.shoot(main, "Deposit")
        MainNavigator.navigateBack()
        host.settle(1_500)
        if (!step("account screen after deposit", R.id.logoutButton)) return

        find<View>(R.id.logoutButton)?.performClick()
        host.settle()
        println("AccountTour: toolbar after logout: ${toolbar()}")
        host.shoot(main, "LoggedOut")
    }
}
