/*
 * Robolectric tests that drive the main activity through flows handed to SDKs, launchers and
 * system services, against the BackendStandIn returned by Backend.attach. configure serves an
 * edited copy of ShellHost's configuration JSON and reloads it through ConfigurationRepository.
 * install registers a launchable package with the shadow PackageManager, and started polls two
 * instrumentations for the next started intent. The Koin graph, the backend and its configuration
 * all outlive each test within the JVM. So tests that change configuration end with configure { },
 * and tests that swap Koin declarations or preferences set them back themselves.
 */
package app.sdk

import fortuna.vegas.android.idleMain
import fortuna.vegas.android.awaitMain
import android.Manifest
import android.app.ActivityThread
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.biometric.BiometricManager
import androidx.recyclerview.widget.RecyclerView
import app.data.translation.LogEntry
import gamelog.GameLogAdapter
import org.threeten.bp.LocalTime
import app.analytics.bloomreach.AnalyticsEvent
import app.config.ConfigurationRepository
import app.push.PushNotifications
import app.ui.settings.SettingsOption
import app.ui.settings.SettingsView
import com.exponea.sdk.Exponea
import com.google.gson.JsonObject
import com.yellowmessenger.ymchat.YMChat
import dralalor.DatabaseDralaLor
import dralalor.DralaLor
import dralalor.NoOpDralaLor
import fortuna.vegas.android.data.local.sharedpreferences.LogPreferences
import fortuna.vegas.android.Backend
import fortuna.vegas.android.R
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.presentation.dialogs.UpdateDialog
import fortuna.vegas.android.presentation.main.MainActivity
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import fortuna.vegas.android.presentation.shell.ShellHost
import kk.getCurrentChildFragment
import kotlinx.coroutines.runBlocking
import java.time.Duration
import launcher.PokerAppLauncher
import launcher.SportsbookLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowInstrumentation
import stub.backend.BackendStandIn

/**
 * The SDK jobs seen on the main screen: chat button, tapped notification, permission, launchers
 * and their cross-sell screens, update dialog, settings row and the configuration's pages.
 */
@RunWith(RobolectricTestRunner::class)
class SdkScreensTest {

    /**
     * Set in attach before every test; Backend's lazy value makes it the same server and recorded
     * requests for all tests of the JVM.
     */
    private lateinit var backend: BackendStandIn
    /**
     * A getter rather than a stored value, so each access reaches the application Robolectric made
     * for the current test.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())
    /**
     * Resolved from Koin at each use; the graph is built once per JVM, so this is the same
     * DataPersistence in every test.
     */
    private val persistence get() = GlobalContext.get().get<DataPersistence>()

    @Before
    fun attach() {
        // Runs before each test body so the backend URL is in place before any screen makes its
        // first call.
        backend = Backend.attach()
    }

    /**
     * awaitMain never returns false, so this is true once the destination matches within its
     * default 20 s; otherwise the timeout's AssertionError fails the test instead.
     */
    private fun MainActivity.at(id: Int): Boolean = awaitMain { getNavController().currentDestination?.id == id }

    /**
     * Null when there is no back-stack entry or it has no "Uri" argument; the tests compare it
     * against the page a web view was opened with.
     */
    private fun MainActivity.uri(): String? = getNavController().currentBackStackEntry?.arguments?.getString("Uri")

    /**
     * runBlocking makes the reload finish before the test goes on; the empty lambda is
     * loadAppConfig's failure callback, so load errors are ignored here.
     */
    private fun configure(change: JsonObject.() -> Unit) = runBlocking {
        // The edit is applied to a fresh copy of the configuration on every call, so changes never
        // pile up and configure { } serves the unedited configuration again.
        backend.answerNext("app/configuration", ShellHost.configuration(backend).apply(change).toString())
        GlobalContext.get().get<ConfigurationRepository>().loadAppConfig { }
    }

    private fun install(pkg: String) {
        // For example, install("com.example.poker") registers the activity com.example.poker.Main
        // in that package.
        val component = ComponentName(pkg, "$pkg.Main")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(component)
            // Gives the activity the MAIN/LAUNCHER filter, which is what makes a package resolve
            // as a launchable app.
            addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    /**
     * The next activity the app started. Robolectric gives each test a new application; Koin's
     * context (the launchers') is the class's first one, whose instrumentation records its starts.
     */
    private fun started(): Intent? {
        // Koin's Context is the Application that started the graph, i.e. the JVM's first one;
        // baseContext is its underlying ContextImpl.
        val first = (GlobalContext.get().get<Context>() as Application).baseContext
        // mMainThread is private, hence reflection; the ActivityThread's instrumentation is what
        // recorded activity starts made through that first context.
        val thread = first.javaClass.getDeclaredField("mMainThread").apply { isAccessible = true }.get(first) as ActivityThread
        val recorder = shadowOf(thread.instrumentation)
        // getNextStartedActivity is not public on ShadowInstrumentation, so it is reached
        // reflectively and invoked on the shadow of the first application's instrumentation.
        val next = ShadowInstrumentation::class.java.getDeclaredMethod("getNextStartedActivity").apply { isAccessible = true }
        // The current test's application is asked first; the first application's recorder catches
        // starts made through Koin's context, such as by the launchers.
        val sources = listOf({ app.nextStartedActivity }, { next.invoke(recorder) as Intent? })
        var intent: Intent? = null
        // The predicate stores the intent as a side effect; if none appears within 5 s awaitMain
        // throws, so a returned value is never null in practice.
        awaitMain(5_000) { sources.firstNotNullOfOrNull { it() }?.also { intent = it } != null }
        return intent
    }

    private fun tap(view: View) {
        // Down and up share one timestamp and land at the view's centre, so the view treats them
        // as a tap inside its bounds and runs its own touch handling, unlike performClick.
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, view.width / 2f, view.height / 2f, 0))
        }
    }

    @Test
    fun chatButtonOpensTheUrlChatOrTheYmBotAsConfigured() {
        // With the default configuration the chat button opens the web view on baseUrl +
        // "web/chat"; once ymChatConfig.isEnabled is set, the same button adds the fragment tagged
        // YMChat.TAG.
        val main = ShellHost.startMain()
        main.getBinding().chat.chatButton.performClick()
        assertTrue(main.at(R.id.webViewFragment))
        assertEquals("${backend.baseUrl}web/chat", main.uri())

        configure { getAsJsonObject("market").getAsJsonObject("ymChatConfig").addProperty("isEnabled", true) }
        main.getBinding().chat.chatButton.performClick()
        assertTrue(awaitMain { main.supportFragmentManager.findFragmentByTag(YMChat.TAG) != null })
        // Restores the default configuration so later tests of the JVM do not inherit the enabled
        // YM chat.
        configure { }
    }

    @Test
    fun tappedNotificationOpensItsUrl() {
        // The first activity brings the app up; the activity built next from the notification's
        // tap intent must route to the web view with that URL.
        ShellHost.startMain()
        val url = "${backend.baseUrl}web/tournament"
        val main = Robolectric.buildActivity(MainActivity::class.java, PushNotifications.tapIntent(RuntimeEnvironment.getApplication(), url)).setup().get()
        assertTrue(main.at(R.id.webViewFragment))
        assertEquals(url, main.uri())
    }

    @Test
    fun notificationPermissionIsAskedOnceThenExponeaStartsOnlyWhenGranted() {
        val main = ShellHost.startMain()
        val event = AnalyticsEvent.IdentifyUser("1001", "ana")
        // The first request asks for POST_NOTIFICATIONS only; answering with PERMISSION_DENIED
        // leaves Exponea uninitialised.
        main.requestNotificationPermission(event)
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions.single())
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertFalse(Exponea.isInitialized)

        main.requestNotificationPermission(event)
        // Same recorded request object means the second call on the same activity asked nothing
        // again.
        assertSame(request, shadowOf(main).lastRequestedPermission)
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        next.requestNotificationPermission(event)
        // A fresh activity asks nothing either, so the "already asked" state is kept beyond one
        // activity.
        assertNull(shadowOf(next).lastRequestedPermission)

        // Once granted, a request no longer prompts and Exponea gets initialised; idleMain lets
        // that start-up work run before the check.
        app.grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        next.requestNotificationPermission(event)
        idleMain()
        assertTrue(Exponea.isInitialized)
    }

    @Test
    fun sportsbookStartsWhenInstalledElseItsCrossSellOffersTheDownloadAndInstructions() {
        val main = ShellHost.startMain()
        SportsbookLauncher.launchSportsbookAsync(null)
        // No sportsbook package is installed yet, so the launcher navigates to the cross-sell
        // destination.
        assertTrue(main.at(R.id.SPORTSBOOK_APP_UNAVAILABLE))
        val crossSell = getCurrentChildFragment(main.supportFragmentManager)!!
        crossSell.requireView().requireViewById<View>(R.id.primaryButton).performClick()
        // The primary button shows an UpdateDialog tagged "update" in the cross-sell's own
        // fragment manager, whose "url" argument is the backend's download link.
        assertTrue(awaitMain { crossSell.parentFragmentManager.findFragmentByTag("update") is UpdateDialog })
        val download = crossSell.parentFragmentManager.findFragmentByTag("update") as UpdateDialog
        assertEquals("${backend.baseUrl}download/sportsbook.apk", download.requireArguments().getString("url"))
        // dismissNow removes the dialog synchronously, so the next click reaches the cross-sell's
        // instructions button rather than the dialog.
        download.dismissNow()
        crossSell.requireView().requireViewById<View>(R.id.installationInstructions).performClick()
        assertTrue(main.at(R.id.INSTALLATION_INSTRUCTIONS))

        // After install the same call starts the package's launcher activity instead of the
        // cross-sell.
        install("com.example.sportsbook")
        SportsbookLauncher.launchSportsbookAsync(null)
        assertEquals("com.example.sportsbook", started()?.component?.packageName)
    }

    @Test
    fun pokerOpensItsWebPageOrTheAppOrItsCrossSellWithTheStorePage() {
        val main = ShellHost.startMain()
        // The return values seen here: false when the poker web page opens, true when
        // launchPokerApp is set and the app is missing, false again once the app is installed and
        // started.
        assertFalse(PokerAppLauncher.open(loggedIn = false))
        assertTrue(main.at(R.id.webViewFragment))
        assertEquals("${backend.baseUrl}web/poker", main.uri())

        configure { getAsJsonObject("poker").addProperty("launchPokerApp", true) }
        assertTrue(PokerAppLauncher.open(loggedIn = false))
        assertTrue(main.at(R.id.POKER_APP_UNAVAILABLE))
        getCurrentChildFragment(main.supportFragmentManager)!!.requireView().requireViewById<View>(R.id.primaryButton).performClick()
        assertEquals("market://details?id=com.example.poker", started()?.dataString)

        install("com.example.poker")
        assertFalse(PokerAppLauncher.open(loggedIn = false))
        assertEquals("com.example.poker", started()?.component?.packageName)
        configure { }
    }

    @Test
    fun updateDialogDownloadsAndInstallsOrOpensTheStorePage() {
        val main = ShellHost.startMain()
        // A listener doing nothing, since only the started intents and backend requests are
        // checked.
        val listener = object : UpdateDialog.UpdateListener {
            override fun onClosed(mandatory: Boolean) = Unit
            override fun onInstallStarted() = Unit
            override fun onDownloadFailed() = Unit
        }
        // Shows a non-mandatory dialog, lets the fragment attach and lay out, then presses confirm
        // the way a player would.
        fun confirm(vegasApp: Boolean, url: String) {
            UpdateDialog.show(main.supportFragmentManager, "Update", "New version", false, url, vegasApp, listener)
            idleMain()
            (main.supportFragmentManager.findFragmentByTag("update") as UpdateDialog).requireView()
                .requireViewById<View>(R.id.confirm_button).performClick()
        }

        // Robolectric gives each test a new application; the download's file and the install's
        // FileProvider must see the same one, as in one process.
        listOf("sDelegatedInstance", "sDefaultInstance").forEach { WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null) }
        // Clearing the two static instances first lets WorkManager be initialised again, now with
        // this test's application; initialize throws if an instance already exists.
        WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
        // For a vegasApp update the APK is fetched from the backend and an ACTION_INSTALL_PACKAGE
        // intent is started; both are checked below.
        confirm(vegasApp = true, url = "${backend.baseUrl}apk/vegas-16.apk")
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, started()?.action)
        assertTrue(backend.requestsTo("apk/vegas-16.apk").isNotEmpty())

        configure { getAsJsonObject("sportsbook").addProperty("updateViaGooglePlay", true) }
        confirm(vegasApp = false, url = "com.example.sportsbook")
        assertEquals("market://details?id=com.example.sportsbook", started()?.dataString)
        configure { }
    }

    @Test
    fun settingsBiometricSwitchWhileLoggedOutOpensLogin() {
        val main = ShellHost.startMain()
        val settings = SettingsView(main)
        // Added to the activity's content so the RecyclerView is attached and laid out, which
        // findViewHolderForAdapterPosition needs.
        main.requireViewById<FrameLayout>(android.R.id.content).addView(settings)
        settings.setTitleAndItems("Settings", SettingsOption.entries)
        idleMain()
        val list = settings.requireViewById<RecyclerView>(R.id.recycler)
        // Looks the row up by the enum's ordinal, which relies on every entry being listed in enum
        // order in this state.
        val row = list.findViewHolderForAdapterPosition(SettingsOption.BIOMETRIC.ordinal)!!.itemView

        // Tapped while logged out, the switch leads to the login screen and the fingerprint
        // setting reads as enabled afterwards.
        tap(row.requireViewById(R.id.switch_row_switch))
        assertTrue(main.at(R.id.loginFragment))
        assertTrue(persistence.isFingerprintEnabled())
    }

    @Test
    fun settingsRowsKeepTheirOwnSwitchAndSettingsWhenTheListChangesWithTheNotificationPermission() {
        val main = ShellHost.startMain()
        // A stored username and no enrolled biometrics form the state whose rows are checked; the
        // last asserts show the list changes do not alter these settings.
        persistence.setUsername("ana")
        persistence.setFingerprintEnabled(false)
        persistence.isNotificationEnabled = true
        Shadow.extract<ShadowBiometricManager>(main.getSystemService(android.hardware.biometrics.BiometricManager::class.java))
            .setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED)
        val settings = SettingsView(main)
        main.requireViewById<FrameLayout>(android.R.id.content).addView(settings)
        val list = settings.requireViewById<RecyclerView>(R.id.recycler)
        // Without the permission the biometric row is left out; the notification row is the last.
        for (enabled in listOf(true, false, true)) {
            // Toggling the notification permission changes the list's length between passes, so
            // rows are rebound at different positions.
            shadowOf(main.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(enabled)
            settings.setTitleAndItems("Settings", SettingsOption.entries)
            idleMain()
            // idleFor advances the main looper's clock by one second so delayed posts run too;
            // idleMain only runs what is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // itemCount - 1 is the last row in both list shapes; its switch must be shown each
            // time.
            val row = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView
            assertTrue(row.requireViewById<View>(R.id.switch_row_switch).isShown)
        }
        assertEquals("ana", persistence.getUsername())
        assertTrue(persistence.isNotificationEnabled)
    }

    @Test
    fun lotteryAndLeaderboardOpenTheConfigurationsPages() {
        val main = ShellHost.startMain()
        // Each deep-link route must land on the configuration's page URL; note "leaderboards" maps
        // to "web/leaderboard".
        for ((route, page) in listOf("lotto" to "web/lotto", "leaderboards" to "web/leaderboard")) {
            MainNavigator.navigate(MainEvent.DeepLink("ftnvegashr://$route"))
            assertTrue(awaitMain { main.uri() == backend.baseUrl + page })
        }
    }

    @Test
    fun logPopupFloatsOverTheLaidOutMainScreenWhileTheLoggerIsOnAndReopensAfterAStop() {
        ShellHost.startMain()
        val koin = GlobalContext.get()
        // The graph starts with the no-op logger; the preference and the DatabaseDralaLor
        // declaration must both be in place before the next activity is built, so that it shows
        // the popup.
        assertTrue(koin.get<DralaLor>() is NoOpDralaLor)
        koin.get<LogPreferences>().setNativeLoggerEnabled(true)
        koin.declare<DralaLor>(DatabaseDralaLor(koin.get(), koin.get()))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleMain()
        val popup = app.latestPopupWindow
        // A non-zero size proves the popup was shown over a laid-out screen, not merely created.
        assertTrue(popup.isShowing && popup.width > 0 && popup.height > 0)

        main.pause().stop()
        assertFalse(popup.isShowing)
        main.start()
        idleMain()
        // After start a different PopupWindow instance is showing, so the popup is recreated
        // rather than reshown.
        assertTrue(app.latestPopupWindow.let { it !== popup && it.isShowing })
        main.pause().stop().destroy()
        // Koin outlives the test, so the logger preference and the no-op declaration are put back
        // for later tests.
        koin.get<LogPreferences>().setNativeLoggerEnabled(false)
        koin.declare<DralaLor>(NoOpDralaLor())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun logRowTappedAfterAFilterChangeExpandsAndCollapsesWithItsExpandIcon() {
        val main = ShellHost.startMain()
        val adapter = GlobalContext.get().get<GameLogAdapter>()
        // itemAnimator = null makes rebinds take effect without animation, so position 0 holds the
        // new holder right after idling.
        val list = RecyclerView(main).apply { layoutManager = LinearLayoutManager(main); itemAnimator = null; this.adapter = adapter }
        main.requireViewById<FrameLayout>(android.R.id.content).addView(list)
        val filters = GlobalContext.get().get<LogPreferences>()
        filters.saveEnabledSettings(setOf("java", "redirect"))
        // One entry per category; both pass the first filter set.
        adapter.submitList(listOf(LogEntry(1, LocalTime.NOON, "java", "a"), LogEntry(2, LocalTime.NOON, "redirect", "word ".repeat(300)))) {}
        idleMain()
        // With only "redirect" enabled, refresh leaves the long entry at position 0, so the row
        // tested is one rebound after a filter change.
        filters.saveEnabledSettings(setOf("redirect"))
        adapter.refresh {}
        idleMain()
        // Re-fetched after every click because a rebind can put a new holder at position 0.
        fun row() = (list.findViewHolderForAdapterPosition(0) as GameLogAdapter.ViewHolder).binding

        // First click expands to unlimited lines (Int.MAX_VALUE); the second collapses back to 2,
        // and the icon still has a drawable.
        row().loggedResize.performClick()
        idleMain()
        assertEquals(Int.MAX_VALUE, row().loggedValue.maxLines)
        row().loggedResize.performClick()
        idleMain()
        assertEquals(2, row().loggedValue.maxLines)
        assertTrue(row().loggedResize.drawable != null)
        filters.saveEnabledSettings(emptySet())
    }
}
