package stub.start

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.config.ConfigurationRepository
import com.exponea.sdk.Exponea
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.yellowmessenger.ymchat.YMChat
import dralalor.DatabaseDralaLor
import dralalor.DralaLor
import dralalor.NoOpDralaLor
import fortuna.vegas.android.R
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.presentation.dialogs.UpdateDialog
import fortuna.vegas.android.presentation.main.MainActivity
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.getCurrentChildFragment
import kotlinx.coroutines.runBlocking
import launcher.SportsbookLauncher
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.time.Duration

/**
 * Issue 9's walk: the chat button opens the URL chat, then (the served configuration turning the
 * YM bot on) the bot; the sportsbook tab without the app gives its cross-sell screen, whose button
 * opens the update dialog that downloads the APK and hands it to the installer; a logged-in player
 * holds the panic button for 3 s and gets the panic sheet, whose continue opens the panic page;
 * the search field's `@native_logger=true` turns the debug log on and, after the restart the app
 * asks for, the log popup floats over the main screen; its filter (all types) shows the web pages
 * opened since. Dialogs and
 * popups are drawn over their screen into target/screens/sdk-<n>-<name>.png.
 */
class SdkTour : Tour {
    private var count = 0
    private lateinit var host: Host
    private val koin get() = GlobalContext.get()

    override fun run(host: Host) {
        this.host = host
        val main = host.main as? MainActivity ?: return println("SdkTour: the start did not reach MainActivity")
        step("chat") { chat(main) }
        step("update dialog") { update(main) }
        step("log in") { login(main) }
        step("push permission") { permission(main) }
        step("panic sheet") { panic(main) }
        step("log popup") { logPopup(main) }
        step("log out") { logout(main) }
    }

    private fun logout(main: MainActivity) {
        MainNavigator.navigateToLogin()
        host.settle()
        main.findViewById<View>(R.id.logoutButton)?.performClick()
        host.settle()
        println("SdkTour: logged out ${!koin.get<DataPersistence>().isLoggedIn()}")
        MainNavigator.navigate(MainEvent.NavigateToHome)
        host.settle(1_000)
    }

    private fun chat(main: MainActivity) {
        val button = main.getBinding().chat.chatButton
        button.performClick()
        host.settle()
        println("SdkTour: chat button (bot off) -> ${destination(main)}")
        shoot(main, "chat-url")
        MainNavigator.navigateBack()
        host.settle(1_000)

        val served = configuration()
        configure(served.deepCopy().apply {
            getAsJsonObject("chat").addProperty("chatEnabled", "true")
            getAsJsonObject("market").getAsJsonObject("ymChatConfig").addProperty("isEnabled", true)
        })
        MainNavigator.navigate(MainEvent.NavigateToScreen(R.id.searchFragment, null))
        host.settle(1_000)
        MainNavigator.navigateBack()
        host.settle(1_000)
        println("SdkTour: chat button visible: ${main.getBinding().chat.root.visibility == View.VISIBLE}")
        button.performClick()
        host.settle()
        val bot = main.supportFragmentManager.findFragmentByTag(YMChat.TAG) as? DialogFragment
        println("SdkTour: chat button (bot on) -> ${bot?.javaClass?.simpleName}")
        shoot(main, "chat-bot")
        (bot?.view as? ViewGroup)?.let { root -> (0 until root.childCount).map(root::getChildAt).filterIsInstance<Button>().firstOrNull()?.performClick() }
        host.settle(1_000)
        configure(served)
    }

    private fun update(main: MainActivity) {
        val sportTab = main.getBinding().bottomNavigation.menu.findItem(R.id.sportTab)
        if (sportTab != null) main.getBinding().bottomNavigation.findViewById<View>(R.id.sportTab)?.performClick()
        else SportsbookLauncher.launchSportsbookAsync(null)
        host.settle()
        println("SdkTour: sportsbook (not installed) -> ${destination(main)}")
        host.shoot(main, "Sportsbook-cross-sell")
        val crossSell = getCurrentChildFragment(main.supportFragmentManager) ?: return println("SdkTour: no cross-sell screen")
        crossSell.view?.findViewById<View>(R.id.primaryButton)?.performClick()
        host.settle()
        val dialog = crossSell.parentFragmentManager.findFragmentByTag("update") as? UpdateDialog
            ?: return println("SdkTour: the cross-sell button showed no update dialog")
        shoot(main, "update-dialog")
        dialog.view?.findViewById<View>(R.id.confirm_button)?.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication())
        var install: Intent? = null
        val end = System.currentTimeMillis() + 10_000
        while (install == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            install = started.nextStartedActivity
            Thread.sleep(50)
        }
        println("SdkTour: update dialog confirm -> download ${host.backend.requestsTo("download/sportsbook.apk").size} request(s), then $install")
        MainNavigator.navigateBack()
        host.settle(1_000)
    }

    private fun login(main: MainActivity) {
        if (koin.get<DataPersistence>().isLoggedIn()) return
        MainNavigator.navigateToLogin()
        host.settle()
        main.findViewById<EditText>(R.id.loginUsername)?.setText("ana")
        main.findViewById<EditText>(R.id.loginPassword)?.setText("Lozinka123")
        main.findViewById<View>(R.id.loginButton)?.performClick()
        host.settle(5_000)
    }

    /** The login asks for the notification permission (Android 13+); the player allows it. */
    private fun permission(main: MainActivity) {
        val request = shadowOf(main).lastRequestedPermission ?: return println("SdkTour: no notification permission asked")
        println("SdkTour: asked ${request.requestedPermissions.toList()}; allowed")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        host.settle()
        println("SdkTour: Exponea initialised ${Exponea.isInitialized}, Firebase apps ${FirebaseApp.getApps(main).map { it.name }}")
        val token = FirebaseMessaging.getInstance().token
        host.settle()
        println("SdkTour: Firebase Messaging token: complete ${token.isComplete}, ${if (token.isSuccessful) "received" else token.exception}")
    }

    private fun panic(main: MainActivity) {
        val button = main.getBinding().panicButton
        println("SdkTour: logged in ${koin.get<DataPersistence>().isLoggedIn()}, panic button visible ${button.visibility == View.VISIBLE}")
        MainNavigator.navigate(MainEvent.NavigateToHome)
        host.settle(1_000)
        host.shoot(main, "Panic-button")

        val location = IntArray(2).also(button::getLocationInWindow)
        val x = location[0] + button.width / 2f
        val y = location[1] + button.height / 2f
        val down = SystemClock.uptimeMillis()
        main.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        repeat(33) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        main.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        host.settle()
        println("SdkTour: panic button held 3.3 s -> ${destination(main)}")
        shoot(main, "panic-sheet")

        val sheet = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.fragments
            ?.lastOrNull { it is DialogFragment }
        sheet?.view?.findViewById<View>(R.id.continueButton)?.performClick()
        host.settle()
        println("SdkTour: panic continue -> ${destination(main)}")
        shoot(main, "panic-page")
        MainNavigator.navigate(MainEvent.NavigateToHome)
        host.settle(1_000)
    }

    private fun logPopup(main: MainActivity) {
        main.getBinding().appBar.searchEditText.setText("@native_logger=true")
        host.settle(1_000)
        // The app asks for a restart: a new start resolves the log as AppDi chooses it then.
        koin.declare<DralaLor>(DatabaseDralaLor(koin.get(), koin.get()))
        val restarted = Robolectric.buildActivity(MainActivity::class.java, Intent(main, MainActivity::class.java)).setup()
        host.settle()
        MainNavigator.navigate(MainEvent.DeepLink("ftnvegashr://lotto"))
        host.settle()
        MainNavigator.navigate(MainEvent.DeepLink("ftnvegashr://responsible_gambling"))
        host.settle()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        println("SdkTour: log popup showing ${popup?.isShowing}, ${popup?.width}x${popup?.height}")
        popup?.contentView?.findViewById<ViewGroup>(R.id.headerView)?.getChildAt(0)?.performClick()
        host.settle(1_000)
        val filters = ShadowDialog.getLatestDialog()
        val list = filters?.findViewById<RecyclerView>(R.id.filterList)
        list?.findViewHolderForAdapterPosition(0)?.itemView?.performClick()
        host.settle(1_000)
        shoot(restarted.get(), "log-filter")
        filters?.dismiss()
        host.settle(1_000)
        println("SdkTour: log popup lists ${popup?.contentView?.findViewById<RecyclerView>(R.id.logList)?.adapter?.itemCount} entries")
        shoot(restarted.get(), "log-popup")

        restarted.pause().stop().destroy()
        main.getBinding().appBar.searchEditText.setText("@native_logger=false")
        koin.declare<DralaLor>(NoOpDralaLor())
        main.getBinding().appBar.searchEditText.setText("")
        MainNavigator.navigate(MainEvent.NavigateToHome)
        host.settle(1_000)
    }

    private fun configuration(): JsonObject =
        JsonParser.parseString(URL("${host.backend.baseUrl}app/configuration?type=VAOS").readText()).asJsonObject

    /** The stand-in serves [config] next and the app loads it, as the splash does. */
    private fun configure(config: JsonObject) = runBlocking {
        host.backend.answerNext("app/configuration", config.toString())
        koin.get<ConfigurationRepository>().loadAppConfig { }
    }

    private fun destination(main: MainActivity): String =
        main.getNavController().currentDestination?.let { main.resources.getResourceEntryName(it.id) }.toString()

    /**
     * Draws [activity]'s window and, over it, each dialog or popup window it holds (dimmed behind
     * where the window asks), placed as the window manager places them.
     */
    private fun shoot(activity: android.app.Activity, name: String) {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        val tokens = setOf(activity.window.attributes.token, decor.windowToken)
        val global = WindowManagerGlobal.getInstance()
        for (root in global.viewRootNames.mapNotNull { global.getRootView(it) }) {
            val params = root.layoutParams as? WindowManager.LayoutParams ?: continue
            if (root === decor || params.token !in tokens || !root.isShown || root.width == 0) continue
            if (params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            val frame = Rect()
            Gravity.apply(params.gravity, root.width, root.height, Rect(0, 0, bitmap.width, bitmap.height), params.x, params.y, frame)
            canvas.save()
            canvas.translate(frame.left.toFloat(), frame.top.toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screens", "sdk-${++count}-$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen sdk $name: $file")
    }

    /** A step that fails prints a line instead of failing the start command. */
    private fun step(name: String, block: () -> Unit) {
        runCatching(block).onFailure { println("SdkTour: $name failed: $it") }
    }
}
