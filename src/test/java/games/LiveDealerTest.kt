/*
 * Enables the live dealer socket by queuing an app/configuration answer with
 * isLiveDealerSocketEnabled set before preload makes that request. The test then collects
 * LiveDealerFeed's update stream and compares the feed's tables with the games tagged live- in
 * games.json.
 */
package games

import fortuna.vegas.android.awaitMain
import fortuna.vegas.android.presentation.shell.ShellHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import livedealer.LiveDealerTable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import realtime.LiveDealerFeed
import fortuna.vegas.android.Backend

/**
 * The live dealer feed the grid's live cards read, with the feed enabled in the
 * configuration.
 */
@RunWith(RobolectricTestRunner::class)
class LiveDealerTest {

    @Test
    fun theFeedGivesEveryLiveTableThenItsChanges() {
        val backend = Backend.attach()
        // The answer is queued before preload because preload's configuration load is what makes
        // that request.
        val config = ShellHost.configuration(backend).apply { addProperty("isLiveDealerSocketEnabled", true) }
        backend.answerNext("app/configuration", config.toString())
        GamesData.preload()
        val updates = mutableListOf<LiveDealerTable>()
        val parser = GamesData.get<LiveDealerFeed>()
        // Unconfined starts the collector at once on this thread, so updates emitted from here on
        // are recorded.
        CoroutineScope(Dispatchers.Unconfined).launch { parser.liveDealerUpdates().collect { updates += it } }

        // More updates than tables means at least one change followed the initial set; for
        // example, 3 tables and 4 updates.
        awaitMain { updates.size > parser.liveDealerTables().value.size && parser.liveDealerTables().value.isNotEmpty() }

        // A game counts as live when any of its tags starts with "live-".
        val live = GamesData.games.filter { game -> game.getAsJsonArray("tags").any { it.asString.startsWith("live-") } }.map { it.get("gameCode").asString }
        assertEquals(live.toSet(), parser.liveDealerTables().value.map { it.imsGameCode }.toSet())
        val first = parser.liveDealerTables().value.first { it.imsGameCode == live.first() }
        assertEquals(11, first.players)
        // The last update must be for the first live game, the change that comes after the initial
        // tables.
        assertTrue(updates.last().imsGameCode == live.first())
    }
}
