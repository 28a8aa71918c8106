/*
 * Holds one socket at a time behind synchronized connect and disconnect; a failure or close clears
 * it, so the next read of either flow opens a new one. Messages go to read, which keeps all the
 * tables in a StateFlow and pushes each changed table into a SharedFlow. Both flows outlive the
 * socket, so collectors keep the last tables across reconnects.
 */
package realtime

import app.config.ConfigurationRepository
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import livedealer.LiveDealerTable
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The live dealer feed: a web socket at the configuration's `signalRUrl` whose text messages are
 * JSON, an array of every table first and then one table at a time as it changes. Opened on the
 * first read, only while the configuration enables it.
 */
class LiveDealerFeed : KoinComponent {

    private val configurationRepository: ConfigurationRepository by inject()

    private val client: OkHttpClient by inject()

    private val gson = Gson()

    private val tables = MutableStateFlow<Array<LiveDealerTable>>(emptyArray())

    /**
     * No replay. The buffer of 64 lets tryEmit succeed while collectors lag; beyond that, or with
     * no collector, an update is lost.
     */
    private val updates = MutableSharedFlow<LiveDealerTable>(extraBufferCapacity = 64)

    private var socket: WebSocket? = null

    fun liveDealerTables(): StateFlow<Array<LiveDealerTable>> {
        connect()
        return tables
    }

    fun liveDealerUpdates(): Flow<LiveDealerTable> {
        connect()
        return updates
    }

    @Synchronized
    fun connect() {
        if (socket != null || !configurationRepository.isLiveDealerSocketEnabled()) return
        // A missing or empty url leaves the feed closed until the next read tries again.
        val url = configurationRepository.getSignalRUrl()?.takeIf { it.isNotEmpty() } ?: return
        socket = client.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) = read(text)

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = disconnect()

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = disconnect()
        })
    }

    @Synchronized
    fun disconnect() {
        // cancel drops the connection at once, without a close handshake.
        socket?.cancel()
        socket = null
    }

    /**
     * An array replaces the tables; one table replaces the table of its game.
     */
    fun read(text: String) {
        // Text that is not JSON is ignored, and so is a JSON primitive or null.
        val json = runCatching { JsonParser.parseString(text) }.getOrNull() ?: return
        if (json.isJsonArray) {
            val all = gson.fromJson(json, Array<LiveDealerTable>::class.java)
            tables.value = all
            all.forEach { updates.tryEmit(it) }
        } else if (json.isJsonObject) {
            val table = gson.fromJson(json, LiveDealerTable::class.java)
            // For example, tables [A, B, C] with an update for B become [A, C, B']: the changed
            // table moves to the end.
            tables.value = tables.value.filter { it.imsGameCode != table.imsGameCode }.toTypedArray() + table
            updates.tryEmit(table)
        }
    }
}
