/*
 * Keeps one WebSocket at a time and tags each with a generation number, so callbacks from a socket
 * that was closed or replaced are ignored. Connection state changes only under lock, while topics
 * live in a concurrent map keyed by subscription id. received dispatches the decoded frames, and
 * dropped handles a lost socket and schedules connect again on the io scheduler. events() must be
 * subscribed first.
 */
package notifications

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import network.HubService
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import socket.SocketEvent
import socket.SocketEvent.Status
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * A STOMP 1.2 client on an OkHttp WebSocket. Subscribing to [events] connects (CONNECT, then
 * OPENED once the server answers CONNECTED) and disposing it disconnects. A dropped connection is
 * retried after [reconnectDelayMillis], at most [maxAttempts] times in a row ([attempts] counts
 * them), then MAX_ATTEMPTS_FAILURE is sent. [topic] subscribes to a destination while connected
 * and hands over each MESSAGE body; a dropped connection completes the topics, which are
 * subscribed again after the next OPENED.
 */
class SocketClient(
    private val hubService: HubService,
    private val url: String,
    private val maxAttempts: Int = 5,
    private val reconnectDelayMillis: Long = 3000L
) {
    /**
     * Volatile because it is read without the lock. It is reset by each new events() subscription
     * and by each CONNECTED.
     */
    @Volatile
    var attempts = 0
        private set

    private val lock = Any()
    private var webSocket: WebSocket? = null
    private var events: ObservableEmitter<SocketEvent>? = null
    private var connected = false
    /**
     * Starts true, so connect() does nothing until events() is subscribed; close() sets it back to
     * true.
     */
    private var closed = true
    /**
     * Incremented on every connect, drop and close; a Listener whose number no longer matches is
     * stale.
     */
    private var generation = 0
    private var reconnect: Disposable? = null
    /**
     * Used outside the lock, so it is a concurrent map. Entries are removed on dispose or when
     * completed.
     */
    private val topics = ConcurrentHashMap<String, Topic>()
    private val ids = AtomicInteger()

    private class Topic(val destination: String, val emitter: ObservableEmitter<String>)

    /**
     * A frame as it travels on the socket: a command line, header lines, a blank line, the body
     * and a NUL.
     */
    internal class Frame(val command: String, val headers: Map<String, String>, val body: String = "") {

        fun encode(): String = buildString {
            append(command).append('\n')
            for ((key, value) in headers) {
                append(escape(key)).append(':').append(escape(value)).append('\n')
            }
            // The blank line ends the headers even when there are none, and the NUL ends the
            // frame.
            append('\n').append(body).append('\u0000')
        }

        // CONNECT and CONNECTED headers are sent as they are (STOMP 1.2).
        private fun escape(text: String) = if (command == "CONNECT") text else
            text.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace(":", "\\c")

        companion object {
            /** The frames of one WebSocket message; heart-beat EOLs between frames are skipped. */
            fun decode(text: String): List<Frame> = text.split('\u0000').mapNotNull { chunk ->
                val frame = chunk.trimStart('\r', '\n')
                // Skips empty chunks, such as the text after the final NUL.
                if (frame.isEmpty()) return@mapNotNull null
                // Finds the first blank line; without one, the whole chunk is headers and the body
                // is empty.
                val end = frame.indexOf("\n\n").takeIf { it >= 0 }
                val head = (if (end != null) frame.substring(0, end) else frame).lines().map { it.removeSuffix("\r") }
                val command = head.first()
                val headers = LinkedHashMap<String, String>()
                for (line in head.drop(1)) {
                    val colon = line.indexOf(':').takeIf { it > 0 } ?: continue
                    val key = unescape(command, line.substring(0, colon))
                    // A repeated header keeps its first value.
                    headers.getOrPut(key) { unescape(command, line.substring(colon + 1)) }
                }
                // The body is everything after the blank line. For example,
                // "MESSAGE\nsubscription:sub-1\n\nhi" gives the body "hi".
                Frame(command, headers, if (end != null) frame.substring(end + 2) else "")
            }

            // Undoes escape: \n, \r and \c become a newline, a CR and a colon, and any other
            // escaped character stands for itself.
            private fun unescape(command: String, text: String) = if (command == "CONNECTED") text else
                Regex("""\\(.)""").replace(text) {
                    when (it.groupValues[1]) { "n" -> "\n"; "r" -> "\r"; "c" -> ":"; else -> it.groupValues[1] }
                }
        }
    }

    /**
     * Each subscription takes over the event stream: it replaces the emitter, opens the client
     * again and resets attempts before connecting.
     */
    fun events(): Observable<SocketEvent> = Observable.create { emitter ->
        synchronized(lock) {
            events = emitter.serialize()
            closed = false
            attempts = 0
        }
        emitter.setCancellable { close() }
        connect()
    }

    /**
     * The bodies of the messages sent to [destination]. Subscribing before OPENED fails.
     */
    fun topic(destination: String): Observable<String> = Observable.create { emitter ->
        val id = "sub-${ids.incrementAndGet()}"
        // Registered before SUBSCRIBE is sent, so a MESSAGE that arrives at once finds its topic.
        topics[id] = Topic(destination, emitter.serialize())
        emitter.setCancellable {
            // Runs on dispose and on completion; UNSUBSCRIBE goes out only while connected,
            // because send checks that.
            if (topics.remove(id) != null) send(Frame("UNSUBSCRIBE", mapOf("id" to id)))
        }
        // send returns false when there is no socket or CONNECTED has not arrived yet, so the
        // subscription fails at once.
        if (!send(Frame("SUBSCRIBE", mapOf("id" to id, "destination" to destination, "ack" to "auto")))) {
            topics.remove(id)
            emitter.tryOnError(IllegalStateException("Socket is not connected: $destination"))
        }
    }

    private fun send(frame: Frame): Boolean {
        // Takes the socket under the lock but sends outside it.
        val socket = synchronized(lock) { webSocket?.takeIf { connected } } ?: return false
        return socket.send(frame.encode())
    }

    private fun emit(event: SocketEvent) {
        synchronized(lock) { events }?.onNext(event)
    }

    private fun connect() {
        synchronized(lock) {
            // Because closed is set, a retry that was scheduled before close() does nothing.
            if (closed) return
            // The new Listener carries the incremented generation, which makes the listeners of
            // every earlier socket stale.
            webSocket = hubService.open(url, Listener(++generation))
        }
    }

    private fun close() {
        val socket: WebSocket?
        val wasConnected: Boolean
        synchronized(lock) {
            // Setting closed and incrementing generation first makes the old socket's late
            // callbacks ignore it.
            closed = true
            generation++
            reconnect?.dispose()
            reconnect = null
            socket = webSocket
            webSocket = null
            wasConnected = connected
            connected = false
            events = null
        }
        // Sends DISCONNECT only if the session had reached CONNECTED, then closes with the normal
        // code 1000.
        if (wasConnected) socket?.send(Frame("DISCONNECT", emptyMap()).encode())
        socket?.close(1000, "Client disconnect")
        completeTopics()
    }

    private fun completeTopics() {
        // Loops over a copy, because completing a topic can remove it from the map.
        topics.values.toList().forEach { it.emitter.onComplete() }
        topics.clear()
    }

    private fun dropped(socketGeneration: Int, reason: String?) {
        synchronized(lock) {
            // Ignores drops from stale sockets and drops after close(), so a second report from
            // the same socket does nothing.
            if (socketGeneration != generation || closed) return
            generation++
            webSocket = null
            connected = false
        }
        completeTopics()
        emit(SocketEvent(Status.CLOSED, reason))
        val exhausted = synchronized(lock) {
            if (closed) return
            // With maxAttempts 5, drops 1 to 5 each schedule a retry and bring attempts up to 5; a
            // sixth drop in a row emits MAX_ATTEMPTS_FAILURE. A CONNECTED between drops resets the
            // count.
            if (attempts >= maxAttempts) return@synchronized true
            attempts++
            reconnect = Schedulers.io().scheduleDirect({ connect() }, reconnectDelayMillis, TimeUnit.MILLISECONDS)
            false
        }
        if (exhausted) emit(SocketEvent(Status.MAX_ATTEMPTS_FAILURE, reason))
    }

    private fun received(frame: Frame) {
        when (frame.command) {
            "CONNECTED" -> {
                synchronized(lock) {
                    connected = true
                    attempts = 0
                }
                emit(SocketEvent(Status.OPENED))
            }
            "MESSAGE" -> {
                // Matches by subscription id first, then falls back to the first topic with the
                // same destination.
                val topic = topics[frame.headers["subscription"]]
                    ?: topics.values.firstOrNull { it.destination == frame.headers["destination"] }
                topic?.emitter?.onNext(frame.body)
            }
            "ERROR" -> emit(SocketEvent(Status.ERROR, frame.headers["message"] ?: frame.body))
        }
    }

    private inner class Listener(private val socketGeneration: Int) : WebSocketListener() {

        private val current get() = synchronized(lock) { socketGeneration == generation && !closed }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (!current) return
            // The host header comes from the url; a url that cannot be parsed sends an empty host.
            val host = runCatching { URI(url).host }.getOrNull().orEmpty()
            // A heart-beat of 0,0 turns heart-beats off in both directions.
            webSocket.send(Frame("CONNECT", mapOf("accept-version" to "1.2", "host" to host, "heart-beat" to "0,0")).encode())
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (!current) return
            Frame.decode(text).forEach { received(it) }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // Answers the server's close, so onClosed follows and reports the drop.
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            dropped(socketGeneration, "($code) $reason")
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            dropped(socketGeneration, t.message ?: t.toString())
        }
    }
}
