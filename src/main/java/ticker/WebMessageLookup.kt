/*
 * Fetches the web messages again on each call and hides those dismissed since the process started.
 * Dismissals live only in memory, so they are forgotten on restart.
 */
package ticker

import api.VegasApi
import app.api.WebMessageItem
import kk.handleApiResult
import kk.safeApiCall
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Collections

/**
 * The web messages of `GET webmessages` that the player has not closed in this run of the app.
 */
object WebMessageLookup : KoinComponent {

    private val api: VegasApi by inject()

    /**
     * Synchronized so that dismiss and items can use it from different threads; an id added twice
     * is kept once.
     */
    private val dismissed: MutableSet<Int> = Collections.synchronizedSet(HashSet())

    @Volatile
    private var messages: List<WebMessageItem> = emptyList()

    /**
     * Loads the messages again; when the backend does not answer, the last ones loaded stay.
     */
    suspend fun items(): List<WebMessageItem> {
        safeApiCall { api.getWebMessages() }.handleApiResult(onSuccess = { messages = it })
        // Filtering runs on every call, so a dismissal also hides its message from the kept list
        // when a reload fails.
        return messages.filter { it.id !in dismissed }
    }

    /** Closes the message with this id. */
    fun dismiss(id: Int) {
        dismissed += id
    }
}
