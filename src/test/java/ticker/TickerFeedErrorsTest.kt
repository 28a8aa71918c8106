/*
 * Makes both third-party jackpot calls fail and checks that the XML-fed ticker still shows, while
 * the third-party code and the total get no value. After a restart whose XML feed is malformed,
 * the third-party tickers come back.
 */
package ticker

import fortuna.vegas.android.awaitMain
import api.JackpotRepository
import fortuna.vegas.android.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * A jackpot feed that fails leaves the others' tickers running.
 */
@RunWith(RobolectricTestRunner::class)
class TickerFeedErrorsTest {

    @Test
    fun failedFeedsLeaveTheOtherTickers() {
        val backend = Backend.attach()
        loadLiveData { it.copy(thirdPartyStepSpeedMilli = 100) }
        val holder = GlobalContext.get().get<JackpotRepository>()
        val activity = startedActivity()
        // Keyed by code, so it keeps only the latest text for each ticker.
        val seen = HashMap<String, String>()
        // Both third-party calls fail: one with a server error, one with a dropped connection.
        backend.failNext("get-jackpots.php", 500)
        backend.failNext("get-jackpots.php", 0)

        holder.start()
        for (code in listOf("pt-age-of-the-gods", "egt-jackpot-cards", "jackpotTotalTicker")) {
            holder.tickers.collectTickers(activity, code, null, false) { text, c -> seen[c] = text }
        }
        awaitMain { "pt-age-of-the-gods" in seen }

        // The tolerance of 0.3 allows for ticking above the feed's 125000.50.
        assertEquals(125000.50, seen.getValue("pt-age-of-the-gods").amount(), 0.3)
        assertFalse("egt-jackpot-cards" in seen || "jackpotTotalTicker" in seen)
        assertTrue(TickerManager.getTickerCodesByProvider("egt").isEmpty())
        // Exactly two requests: the failed calls must not be retried within the session.
        assertEquals(2, backend.requestsTo("get-jackpots.php").size)

        // A malformed Playtech feed on the next session: the third-party tickers still come.
        holder.stop()
        backend.failNext("jackpots/playtech.xml", 200)
        holder.start()
        awaitMain { "egt-jackpot-cards" in seen && "jackpotTotalTicker" in seen }
    }
}
