/*
 * Checks WebMessagesViewModel's events flow. Dismissing a message drops it from the lists that are
 * emitted, a later failed load still leaves it out, and a collector that starts after the first
 * load still receives the current list.
 */
package app.prefetch

import androidx.lifecycle.viewModelScope
import app.api.MessageLevel
import app.api.WebMessageItem
import fortuna.vegas.android.Backend
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import fortuna.vegas.android.awaitMain
import fortuna.vegas.android.idleMain
import org.junit.Assert.assertTrue

/**
 * The banner's messages from `GET webmessages`; closing one leaves it out from then on, also when
 * the backend fails.
 */
@RunWith(RobolectricTestRunner::class)
class WebMessagesTest {

    @Test
    fun aFailedReloadKeepsTheClosedMessageAway() {
        val backend = Backend.attach()
        val viewModel = WebMessagesViewModel()
        val lists = ArrayList<List<WebMessageItem>>()
        // Keeps every list the flow emits, so lists.last() is the most recent state.
        viewModel.viewModelScope.launch { viewModel.events.collect { lists += it } }

        awaitMain { lists.isNotEmpty() }
        viewModel.dismiss(41)
        // After dismissing 41, the remaining ids must be exactly 42 and 43, in that order.
        awaitMain { lists.last().map { it.id } == listOf(42, 43) }

        val seen = lists.size
        // The next webmessages request answers with status 503.
        backend.failNext("webmessages", 503)
        viewModel.load()
        // A failed load must still emit, and the list it emits must leave out the dismissed
        // message.
        awaitMain { lists.size > seen }
        assertEquals(listOf(42, 43), lists.last().map { it.id })
    }

    @Test
    fun aScreenCollectingAfterTheFirstLoadGetsItsList() {
        val backend = Backend.attach()
        val asked = backend.requestsTo("webmessages").size
        val viewModel = WebMessagesViewModel()
        // The count taken before construction separates the view model's own first request from
        // earlier ones.
        awaitMain { backend.requestsTo("webmessages").size > asked }
        idleMain()
        val lists = ArrayList<List<WebMessageItem>>()
        viewModel.viewModelScope.launch { viewModel.events.collect { lists += it } }
        // single() demands exactly one list, delivered to the late collector with no further
        // waiting.
        assertTrue(lists.single().isNotEmpty())
    }
}
