package app.di

import api.JackpotRepository
import app.prefetch.PrefetchViewModel
import fortuna.vegas.android.Backend
import notifications.NotificationSocketManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import ticker.TickerLifecycle
import ticker.TickerManager2
import ticker.loadLiveData

/**
 * The application's graph holds the live definitions: the jackpot holder under
 * "JackpotDataHolder" (the engine the configuration asks for), the socket and the banner.
 */
@RunWith(RobolectricTestRunner::class)
class LiveModuleTest {

    @Test
    fun liveDefinitionsJoinTheApplication() {
        Backend.attach()
        loadLiveData { it.copy(isNewJackpotApiEnabled = true) }
        val koin = GlobalContext.get()
        assertSame(koin.get<JackpotRepository>(), koin.get<JackpotRepository>(named("JackpotDataHolder")))
        assertEquals(TickerManager2, koin.get<TickerLifecycle>(named("JackpotDataHolder")))
        assertSame(koin.get<NotificationSocketManager>(), koin.get<NotificationSocketManager>())
        assertNotNull(koin.get<PrefetchViewModel>())
    }
}
