/*
 * Drives push-token registration, notification display, the settings notification switch, the chat
 * badge and the panic-button hold through the app's own classes, with the backend attached for
 * each test. The backend's request log lets tests parse the JSON bodies the app sent.
 * CancellingCountDownTimer takes the place of Robolectric's CountDownTimer shadow in the panic
 * test, so a cancelled timer really stops.
 */
package app.sdk

import android.app.NotificationManager
import android.content.Context
import android.os.CountDownTimer
import api.NetworkRepository
import app.chat.ChatViewModel
import app.config.ConfigurationRepository
import app.push.PushNotifications
import app.push.VegasMessagingService
import app.ui.settings.SettingsViewModel
import com.google.gson.JsonParser
import fortuna.vegas.android.Backend
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
    /**
     * Read each time from Robolectric's application for the current test.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Before
    fun attach() {
        backend = Backend.attach()
    }

    @Test
    fun newPushTokenIsRegisteredWithTheBackend() {
        // Robolectric builds the service and runs onCreate. Joining the Job from registerToken
        // waits for the request and for storage.
        val service = Robolectric.buildService(VegasMessagingService::class.java).create().get()
        runBlocking { service.registerToken("fcm-token-1").join() }

        // clone() reads a copy of the Okio buffer, so the recorded body stays intact for later
        // reads.
        val body = JsonParser.parseString(backend.requestsTo("notify/configure").last().body.clone().readUtf8()).asJsonObject
        assertEquals("fcm-token-1", body.get("token").asString)
        assertEquals("android", body.get("platform").asString)
        // The token must also be stored locally, not only sent to the backend.
        assertEquals("fcm-token-1", get<DataPersistence>().getPushToken())
    }

    @Test
    fun notificationIsNotShownWhenPermissionDenied() {
        val manager = context.getSystemService(NotificationManager::class.java)
        // The same call returns true while notifications are enabled and false once the shadow
        // reports them disabled.
        shadowOf(manager).setNotificationsEnabled(true)
        assertTrue(PushNotifications.show(context, 1, "Promo", "Spin", "https://vegas.example/promo"))
        shadowOf(manager).setNotificationsEnabled(false)
        assertFalse(PushNotifications.show(context, 2, "Promo", "Spin", "https://vegas.example/promo"))
    }

    @Test
    fun settingsNotificationSwitchUpdatesTheBackend() = runBlocking {
        val viewModel = SettingsViewModel(get(), get<NetworkRepository>())
        // join waits for the backend call, so the request log and persistence are already updated.
        viewModel.setNotificationsEnabled(false).join()

        val body = JsonParser.parseString(backend.requestsTo("notify/configure").last().body.clone().readUtf8()).asJsonObject
        assertFalse(body.get("enabled").asBoolean)
        assertFalse(get<DataPersistence>().isNotificationEnabled)
    }

    @Test
    fun chatBadgeCountsAPendingMessageUntilRefreshed() {
        val viewModel = ChatViewModel(get<ConfigurationRepository>())
        // One pending message counts as one unread, and markChatRead brings the count back to 0.
        viewModel.setPendingMessage("Hello")
        assertEquals(1, viewModel.unreadMessages.value)
        viewModel.markChatRead()
        assertEquals(0, viewModel.unreadMessages.value)
    }

    @Test
    @Config(shadows = [CancellingCountDownTimer::class])
    fun panicButtonCountsOnlyAFullHold() {
        // Unpaused, Robolectric's frames move the clock on past idleMainLooper's bound while the animators run
        ShadowChoreographer.setPaused(true)
        val helper = PanicAnimationHelper()
        helper.onTouchDown()
        // A 1-second press, then 2 more seconds after release, must leave pressed false even once
        // the remaining timers have run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        helper.onTouchUp()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertFalse(helper.pressedFlow.value.pressed)

        helper.onTouchDown()
        // A single 3100 ms hold must set pressed, so a full hold falls between the two durations
        // tested.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS)
        assertTrue(helper.pressedFlow.value.pressed)
    }
}

/**
 * Robolectric 4.18.1's CountDownTimer shadow starts the real timer but its cancel() leaves it
 * running (later Robolectric calls through); this one cancels it as Android does.
 */
@Implements(CountDownTimer::class)
class CancellingCountDownTimer : ShadowCountDownTimer() {
    /**
     * Robolectric injects the CountDownTimer that this shadow stands behind.
     */
    @field:RealObject
    private lateinit var timer: CountDownTimer

    @Implementation
    override fun cancel() {
        // Runs the shadow's own cancel first.
        super.cancel()
        // The reflector calls CountDownTimer's real cancel, skipping this shadow, so the running
        // timer stops as well.
        Reflector.reflector(Original::class.java, timer).cancel()
    }

    @ForType(CountDownTimer::class)
    interface Original {
        @Direct
        fun cancel()
    }
}
