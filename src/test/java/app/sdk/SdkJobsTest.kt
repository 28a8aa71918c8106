package app.sdk

import analytics.AnalyticsTracker
import analytics.ErrorLogger
import android.app.NotificationManager
import android.content.Context
import android.os.CountDownTimer
import androidx.fragment.app.FragmentActivity
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import api.NetworkRepository
import app.analytics.bloomreach.AnalyticsEvent
import app.analytics.bloomreach.BloomReachHelperImpl
import app.chat.ChatState
import app.chat.ChatViewModel
import app.config.ConfigurationRepository
import app.push.PushNotifications
import app.push.VegasMessagingService
import app.ui.settings.SettingsViewModel
import com.exponea.sdk.Exponea
import com.exponea.sdk.models.ExponeaConfiguration
import com.exponea.sdk.models.NotificationAction
import com.google.gson.JsonParser
import com.yellowmessenger.ymchat.YMChat
import com.yellowmessenger.ymchat.YellowBotWebviewFragment
import com.yellowmessenger.ymchat.models.YMBotEventResponse
import di.AppDi
import downloads.DownloadStateHolder
import dralalor.DatabaseDralaLor
import dralalor.NoOpDralaLor
import fortuna.vegas.android.Backend
import fortuna.vegas.android.data.local.database.AppDatabase
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.data.local.sharedpreferences.LogPreferences
import fortuna.vegas.android.utils.download.DownloadState
import fortuna.vegas.android.utils.download.DownloadWorker
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowCountDownTimer
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector
import org.robolectric.shadows.ShadowLooper
import panic.PanicAnimationHelper
import stub.backend.BackendStandIn
import java.util.concurrent.TimeUnit

/**
 * The SDK jobs through the app's own classes, against the SDK stand-ins and the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SdkJobsTest {

    private lateinit var backend: BackendStandIn
    private val context: Context get() = RuntimeEnvironment.getApplication()

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Before
    fun attach() {
        backend = Backend.attach()
    }

    @Test
    fun trackerRecordsEventsWithParamsAndScreens() {
        AnalyticsTracker.setScreenName("search")
        AnalyticsTracker.logEvent("casino_search") { param("search", "book") }
        AnalyticsTracker.logEvent("settings", "notifications")
        ErrorLogger.logError("Main Activity openPokerApp", "android.intent.action.MAIN")

        assertEquals(mapOf("search" to "book"), AnalyticsTracker.events.last { it.name == "casino_search" }.params)
        assertEquals("notifications", AnalyticsTracker.events.last().params["action"])
        assertEquals("search", AnalyticsTracker.origin)
        assertEquals("Main Activity openPokerApp", ErrorLogger.entries.last().tag)
    }

    @Test
    fun exponeaIdentifiesOnLoginAndAnonymizesOnLogout() {
        val helper = BloomReachHelperImpl(get())
        helper.initialize(null) { Exponea.init(context, it) }
        get<DataPersistence>().setPushToken("push-1")

        helper.trackEvent(AnalyticsEvent.IdentifyUser("7", "ana"))
        helper.trackEvent(AnalyticsEvent.SessionStart(byLogin = true))
        helper.trackEvent(AnalyticsEvent.SessionEnd(AnalyticsEvent.SessionEnd.CloseReason.LOGOUT))
        helper.trackEvent(AnalyticsEvent.GameLaunch("book-of-ra", "Book of Ra"))

        val types = Exponea.tracked.map { it.type }
        assertTrue(types.containsAll(listOf("identify", "session_end", "anonymize", "push_token", "game_launch")))
        assertEquals("ana", Exponea.tracked.first { it.type == "identify" }.properties["username"])
        assertEquals("logout", Exponea.tracked.first { it.type == "session_end" }.properties["close"])
        assertEquals("push-1", Exponea.tracked.last { it.type == "push_token" }.properties["token"])
    }

    @Test
    fun newPushTokenIsRegisteredWithTheBackend() {
        val service = Robolectric.buildService(VegasMessagingService::class.java).create().get()
        runBlocking { service.registerToken("fcm-token-1").join() }

        val body = JsonParser.parseString(backend.requestsTo("notify/configure").last().body.clone().readUtf8()).asJsonObject
        assertEquals("fcm-token-1", body.get("token").asString)
        assertEquals("android", body.get("platform").asString)
        assertEquals("fcm-token-1", get<DataPersistence>().getPushToken())
    }

    @Test
    fun tappedNotificationCarriesItsUrlAndIsNotShownWhenPermissionDenied() {
        val intent = PushNotifications.tapIntent(context, "https://vegas.example/promo")
        val action = intent.getSerializableExtra(PushNotifications.EXTRA_ACTION) as NotificationAction
        assertEquals("https://vegas.example/promo", action.url)

        val manager = context.getSystemService(NotificationManager::class.java)
        shadowOf(manager).setNotificationsEnabled(true)
        assertTrue(PushNotifications.show(context, 1, "Promo", "Spin", "https://vegas.example/promo"))
        shadowOf(manager).setNotificationsEnabled(false)
        assertFalse(PushNotifications.show(context, 2, "Promo", "Spin", "https://vegas.example/promo"))
    }

    @Test
    fun settingsNotificationSwitchUpdatesTheBackend() = runBlocking {
        val viewModel = SettingsViewModel(get(), get<NetworkRepository>())
        viewModel.setNotificationsEnabled(false).join()

        val body = JsonParser.parseString(backend.requestsTo("notify/configure").last().body.clone().readUtf8()).asJsonObject
        assertFalse(body.get("enabled").asBoolean)
        assertFalse(get<DataPersistence>().isNotificationEnabled)
    }

    @Test
    fun chatButtonOpensUrlChatWhenTheBotIsOffAndKeepsTheBadge() = runBlocking {
        val config = get<ConfigurationRepository>()
        config.loadAppConfig { }
        val viewModel = ChatViewModel(config)
        val event = async { withTimeout(2000) { viewModel.eventFlow.first() } }
        kotlinx.coroutines.yield()
        viewModel.openChat()
        val state = event.await()
        if (config.isYmChatEnabled()) assertEquals(ChatState.Closed, state)
        else assertEquals(ChatState.UrlChat(config.getChatUrl(), "vegas_chat"), state)

        viewModel.setPendingMessage("Hello")
        assertEquals(1, viewModel.unreadMessages.value)
        viewModel.refreshBalance()
        assertEquals(0, viewModel.unreadMessages.value)
    }

    @Test
    fun ymBotOpensOverTheActivityAndReportsEventsAndClose() {
        val chat = get<YMChat>()
        val events = mutableListOf<String>()
        var closed = false
        chat.onEventFromBot { events += it.code }
        chat.onBotClose { closed = true }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        chat.startChatbot(activity)
        ShadowLooper.idleMainLooper()
        val bot = activity.supportFragmentManager.findFragmentByTag(YMChat.TAG) as YellowBotWebviewFragment
        chat.sendEventFromBot(YMBotEventResponse("message-received", "{}"))
        bot.dismissNow()

        assertEquals(listOf("message-received"), events)
        assertTrue(closed)
    }

    @Test
    @Config(shadows = [CancellingCountDownTimer::class])
    fun panicButtonCountsOnlyAFullHold() {
        // Unpaused, Robolectric's frames move the clock on past idleMainLooper's bound while the animators run
        ShadowChoreographer.setPaused(true)
        val helper = PanicAnimationHelper()
        helper.onTouchDown()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        helper.onTouchUp()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertFalse(helper.pressedFlow.value.pressed)

        helper.onTouchDown()
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS)
        assertTrue(helper.pressedFlow.value.pressed)
    }

    @Test
    fun updateDownloadsTheApkWithProgressAndReportsAFailure() {
        val path = "apk/sportsbook-64.apk"
        DownloadStateHolder.setUrl(backend.baseUrl + path)
        assertEquals(DownloadState.Completed::class, runDownload()::class)
        assertTrue(DownloadStateHolder.state.value.let { it is DownloadState.Completed && it.file.length() == 64 * 1024L })

        backend.failNext(path, 500)
        assertEquals(DownloadState.Failed::class, runDownload()::class)
    }

    private fun runDownload(): DownloadState {
        DownloadStateHolder.state.value = null
        val request = OneTimeWorkRequest.Builder(DownloadWorker::class.java).build()
        WorkManager.getInstance(context).enqueue(request)
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            val state = DownloadStateHolder.state.value
            if (state is DownloadState.Completed || state is DownloadState.Failed) return state
            Thread.sleep(50)
        }
        throw AssertionError("download did not finish: ${DownloadStateHolder.state.value}")
    }

    @Test
    fun debugLogKeepsEntriesOnlyWithTheLoggerOn() {
        val prefs = get<LogPreferences>()
        assertFalse(prefs.isLoggerEnabled())
        assertTrue(get<dralalor.DralaLor>() is NoOpDralaLor)

        prefs.setNativeLoggerEnabled(true)
        val log = DatabaseDralaLor(get<AppDatabase>(), prefs)
        var entries: List<app.data.translation.LogEntry>? = null
        log.getEntries().observeForever { entries = it }
        Thread.sleep(300)
        log.saveEntry(app.game.GameMessageType.LOAD_GAME.settingName, "book-of-ra")
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline && entries.isNullOrEmpty()) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        assertEquals("book-of-ra", entries?.lastOrNull()?.value)
    }
}

/**
 * Robolectric 4.18.1's CountDownTimer shadow starts the real timer but its cancel() leaves it
 * running (later Robolectric calls through); this one cancels it as Android does.
 */
@Implements(CountDownTimer::class)
class CancellingCountDownTimer : ShadowCountDownTimer() {
    @field:RealObject
    private lateinit var timer: CountDownTimer

    @Implementation
    override fun cancel() {
        super.cancel()
        Reflector.reflector(Original::class.java, timer).cancel()
    }

    @ForType(CountDownTimer::class)
    interface Original {
        @Direct
        fun cancel()
    }
}
