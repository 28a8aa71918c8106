package stub.start

import android.view.View
import fortuna.vegas.android.presentation.main.MainActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Issue 4's walk through the main shell: taps each bottom tab and photographs its page, opens the
 * search screen from the toolbar and types a query, then opens login from the toolbar's log-in
 * button and goes back with the toolbar's back button.
 */
class ShellTour : Tour {

    override fun run(host: Host) {
        val main = host.main as? MainActivity ?: return println("ShellTour: the start did not reach MainActivity")
        val binding = main.getBinding()
        val tabs = binding.bottomNavigation
        for (index in 0 until tabs.menu.size()) {
            val item = tabs.menu.getItem(index)
            val name = main.resources.getResourceEntryName(item.itemId)
            step("tab $name") {
                tabs.findViewById<View>(item.itemId)?.performClick() ?: run { tabs.selectedItemId = item.itemId }
                host.settle()
                val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                if (started != null) println("ShellTour: tab $name started $started")
                println("ShellTour: tab $name -> ${destination(main)}, title '${binding.appBar.toolbarTitle.text}'")
                host.shoot(main, "Tab-$name")
            }
        }
        step("home tab") {
            tabs.findViewById<View>(tabs.menu.getItem(0).itemId)?.performClick()
            host.settle(1_000)
        }
        step("search") {
            binding.appBar.navigationSearch.performClick()
            host.settle()
            println("ShellTour: search icon -> ${destination(main)}")
            host.shoot(main, "Search")
            binding.appBar.searchEditText.setText("book")
            host.settle()
            host.shoot(main, "Search-book")
            binding.appBar.backButton.performClick()
            host.settle(1_000)
            println("ShellTour: toolbar back -> ${destination(main)}")
        }
        step("log-in button") {
            binding.appBar.loginView.performClick()
            host.settle()
            println("ShellTour: log-in button -> ${destination(main)}, title '${binding.appBar.toolbarTitle.text}'")
            host.shoot(main, "Login")
            binding.appBar.backButton.performClick()
            host.settle(1_000)
            println("ShellTour: toolbar back -> ${destination(main)}")
        }
    }

    private fun destination(main: MainActivity): String =
        main.getNavController().currentDestination?.let { main.resources.getResourceEntryName(it.id) }.toString()

    /** A step that fails prints a line instead of failing the start command. */
    private fun step(name: String, block: () -> Unit) {
        runCatching(block).onFailure { println("ShellTour: $name failed: $it") }
    }
}
