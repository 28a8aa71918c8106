/*
 * Runs the jackpot holder with third-party steps every 100 ms and a cap of 48210.80. It collects
 * four tickers' texts, then checks the step size, the cap, the total, the egt codes and the XML
 * feed's currency parameter. The cap sits 0.05 above the capped feed amount, so that ticker can
 * take exactly one step. The second test checks that starting the holder again does not leave the
 * first poll running.
 */
package ticker

import fortuna.vegas.android.awaitMain
import fortuna.vegas.android.idleMain
import api.JackpotRepository
import fortuna.vegas.android.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import java.util.Collections

/**
 * The Playtech and third-party tickers through the app's jackpot holder, against the stand-in's
 * feeds: each interval adds the ticker's step, never past the configured cap.
 */
@RunWith(RobolectricTestRunner::class)
class TickerManagerTest {

    @Test
    fun tickersStepUpToTheCapAndStopOnPause() {
        val backend = Backend.attach()
        loadLiveData { it.copy(thirdPartyStepSpeedMilli = 100, maxAmount = 48210.80) }
        val holder = GlobalContext.get().get<JackpotRepository>()
        assertEquals(TickerManager, holder.tickers)
        val activity = startedActivity()
        val hearts = Collections.synchronizedList(ArrayList<String>())
        val capped = Collections.synchronizedList(ArrayList<String>())
        val playtech = Collections.synchronizedList(ArrayList<String>())
        val total = Collections.synchronizedList(ArrayList<String>())

        holder.start()
        holder.tickers.collectTickers(activity, "egt-jackpot-cards-hearts", null, false) { text, _ -> hearts += text }
        holder.tickers.collectTickers(activity, "egt-jackpot-cards", null, false) { text, _ -> capped += text }
        holder.tickers.collectTickers(activity, "PT-AGE-OF-THE-GODS", "pt-king-of-olympus", false) { text, _ -> playtech += text }
        holder.tickers.collectTickers(activity, "jackpotTotalTicker", null, false) { text, _ -> total += text }
        awaitMain { hearts.size >= 4 && capped.size >= 4 && total.isNotEmpty() && playtech.isNotEmpty() }

        // egt's step is 0.05 (thirdPartyStepValues); the feed's amounts are 6120.40 and 48210.75.
        val steps = hearts.map { it.amount() }.zipWithNext { a, b -> b - a }.filter { it != 0.0 }
        assertTrue(steps.isNotEmpty() && steps.all { Math.abs(it - 0.05) < 1e-6 })
        // 48210.75 plus one 0.05 step reaches the 48210.80 cap, and no other value may appear.
        assertTrue(capped.all { it.amount() == 48210.75 || it.amount() == 48210.80 })
        assertEquals(48210.80, capped.last().amount(), 0.0)
        // The Playtech feed is matched to the games' jackpot codes, ignoring case, and is capped too.
        assertEquals(48210.80, playtech.last().amount(), 1e-6)
        assertEquals(1523000.0, total.first().amount(), 0.5)
        assertEquals(listOf("egt-jackpot-cards", "egt-jackpot-cards-hearts", "egt-jackpot-cards-diamonds"),
            TickerManager.getTickerCodesByProvider("egt"))
        // The configured URL holds "¤cy", which the app sends as "&currency".
        assertEquals("EUR", backend.requestsTo("jackpots/playtech.xml").single().requestUrl!!.queryParameter("currency"))

        holder.stop()
        assertTrue(holder.tickers.isEmpty())
        // Records the count, idles for 300 ms (three steps' worth) and requires that no new text
        // arrived after stop.
        val seen = hearts.size
        idleMain(300)
        assertEquals(seen, hearts.size)
    }

    @Test
    fun aSecondSessionLeavesOnePoll() {
        Backend.attach()
        // The XML feed is off here, so only egt's steps change the amount.
        loadLiveData { it.copy(thirdPartyStepSpeedMilli = 100, playtechActivated = false) }
        val holder = GlobalContext.get().get<JackpotRepository>()
        val hearts = Collections.synchronizedList(ArrayList<Double>())
        holder.start()
        holder.tickers.collectTickers(startedActivity(), "egt-jackpot-cards-hearts", null, false) { text, _ -> hearts += text.amount() }
        awaitMain { hearts.size >= 3 }

        // The second session starts the amounts over; then one poll per 100 ms adds egt's 0.05.
        holder.start()
        awaitMain { hearts.zipWithNext().any { (a, b) -> b < a } }
        val (from, start) = hearts.last() to System.currentTimeMillis()
        idleMain(1_000)
        // The gain divided by 0.05 gives the number of steps. For example, a gain of 0.5 is 10
        // steps, which must fit within 1000 ms / 100 + 2 = 12.
        val steps = (hearts.last() - from) / 0.05
        assertTrue("$steps", steps <= (System.currentTimeMillis() - start) / 100 + 2)
        holder.stop()
    }
}
