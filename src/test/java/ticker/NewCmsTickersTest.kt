/*
 * Runs the jackpot holder with the new jackpot API on and collects each ticker's displayed text,
 * then checks the starting values and how they grow. loadLiveData sets 100 ms steps over a
 * 1-minute duration. The lists are synchronized because callbacks fill them while the test thread
 * reads them.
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
 * With the new jackpot API configured, the holder runs the new CMS's tickers: one per game code
 * and level, and their total, rising from the start percentage.
 */
@RunWith(RobolectricTestRunner::class)
class NewCmsTickersTest {

    @Test
    fun newCmsTickersRiseFromTheirStartPercentage() {
        Backend.attach()
        loadLiveData { it.copy(isNewJackpotApiEnabled = true, newCmsStepSpeedMilli = 100, newCmsDurationMins = 1) }
        val holder = GlobalContext.get().get<JackpotRepository>()
        assertEquals(NewCmsTickerManager, holder.tickers)
        val activity = startedActivity()
        val game = Collections.synchronizedList(ArrayList<String>())
        val level = Collections.synchronizedList(ArrayList<String>())
        val total = Collections.synchronizedList(ArrayList<String>())

        holder.start()
        holder.tickers.collectTickers(activity, null, "egt-burning-hot", false) { text, _ -> game += text }
        holder.tickers.collectTickers(activity, null, "jp-pttopUltimate", false) { text, _ -> level += text }
        holder.tickers.collectTickers(activity, null, "jackpotTotalTickerNewCms", false) { text, _ -> total += text }
        awaitMain { game.size >= 3 && level.isNotEmpty() && total.isNotEmpty() }

        // The game's ticker follows its jackpot's highest level, 48210.75, from 98%.
        val amounts = game.map { it.amount() }
        // 48210.75 × 0.98 is about 47246.5. The tolerance of 10 allows for steps taken before the
        // first value was recorded.
        assertEquals(48210.75 * 0.98, amounts.first(), 10.0)
        assertTrue(amounts.zipWithNext().all { (a, b) -> b >= a } && amounts.last() > amounts.first())
        assertEquals(125000.50 * 0.98, level.first().amount(), 10.0)
        // The levels sum to 194942.20, and 98% of that is about 191043.4, with a wider tolerance
        // of 50.
        assertEquals((48210.75 + 6120.40 + 310.55 + 125000.50 + 15300.00) * 0.98, total.first().amount(), 50.0)
        assertEquals(2, NewCmsTickerManager.getPendingTickers().size)

        holder.stop()
        assertTrue(holder.tickers.isEmpty())
    }

    @Test
    fun aSecondRefreshLeavesOneUpdateLoop() {
        Backend.attach()
        loadLiveData { it.copy(isNewJackpotApiEnabled = true, newCmsStepSpeedMilli = 100, newCmsDurationMins = 1) }
        val holder = GlobalContext.get().get<JackpotRepository>()
        val game = Collections.synchronizedList(ArrayList<Double>())
        holder.start()
        holder.tickers.collectTickers(startedActivity(), null, "egt-burning-hot", false) { text, _ -> game += text.amount() }
        awaitMain { game.size >= 3 }

        // The second refresh starts the amounts over; then one pass per 100 ms adds 2% / 600 each.
        holder.start()
        awaitMain { game.zipWithNext().any { (a, b) -> b < a } }
        val (from, start) = game.last() to System.currentTimeMillis()
        idleMain(1_000)
        // One pass adds 2% of the amount spread over 600 passes (1 minute at 100 ms). Dividing the
        // gain by that step counts the passes. For example, from 47246.5 one step is about 1.575.
        val passes = (game.last() - from) / (from * 0.02 / 600)
        // More passes than the elapsed time allows, plus a margin of 2, would mean the first
        // refresh's loop is still running beside the second.
        assertTrue("$passes", passes <= (System.currentTimeMillis() - start) / 100 + 2)
        holder.stop()
    }
}
