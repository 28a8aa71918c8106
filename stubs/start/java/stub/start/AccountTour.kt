package stub.start

import android.view.View
import android.widget.EditText
import android.widget.TextView
import fortuna.vegas.android.R

/**
 * Issue 7's walk: the toolbar's login opens the login screen, a stand-in player (ana,
 * stubs/backend/data/players.json) logs in and the toolbar shows the balance; the toolbar then
 * opens the account screen, whose logout returns the toolbar to logged-out.
 */
class AccountTour(
    private val username: String = "ana",
    private val password: String = "Lozinka123",
) : Tour {

    override fun run(host: Host) {
        val main = host.main
        fun <T : View> find(id: Int): T? = main.findViewById<T?>(id)?.takeIf { it.isShown }
        fun step(what: String, id: Int): Boolean = (find<View>(id) != null).also { if (!it) println("AccountTour: no $what on screen") }
        fun toolbar() = main.findViewById<TextView?>(R.id.textLogin)?.text

        if (!step("toolbar login", R.id.loginView)) return
        main.requireViewById<View>(R.id.loginView).performClick()
        host.settle(1_500)
        if (!step("login form", R.id.loginUsername)) return
        find<EditText>(R.id.loginUsername)?.setText(username)
        find<EditText>(R.id.loginPassword)?.setText(password)
        host.shoot(main, "Login")

        find<View>(R.id.loginButton)?.performClick()
        host.settle()
        println("AccountTour: toolbar after login: ${toolbar()}")
        host.shoot(main, "LoggedIn")

        main.requireViewById<View>(R.id.loginView).performClick()
        host.settle(1_500)
        if (!step("account screen", R.id.logoutButton)) return
        println("AccountTour: account balance: ${find<TextView>(R.id.balanceText)?.text}")
        host.shoot(main, "Account")

        find<View>(R.id.logoutButton)?.performClick()
        host.settle()
        println("AccountTour: toolbar after logout: ${toolbar()}")
        host.shoot(main, "LoggedOut")
    }
}
