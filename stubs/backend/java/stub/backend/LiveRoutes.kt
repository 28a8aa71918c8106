// The stand-in's live data: jackpot feeds (amounts from data/jackpots.json), the new
// CMS's jackpots, web messages (data/webmessages.json) and the account socket's STOMP endpoint.
package stub.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Answers the live-data routes; [answer] gives null for any other request.
 *
 * - `GET jackpots/playtech.xml?currency=…`: the Playtech XML feed, one `gameJackpotData` per game.
 * - `GET get-jackpots.php?country=…&provider=a,b` (or `&total=true`): the third-party tickers of
 *   those providers (or the total), `country` echoed (winners are WidgetRoutes').
 * - `GET cms/jackpots`: the new CMS's jackpots with their levels.
 * - `GET webmessages`: the banner's messages.
 * - `GET stomp/notifications?notification_token=…`: WebSocket upgrade to [stomp].
 */
class LiveRoutes {
    private val gson = GsonBuilder().disableHtmlEscaping().create()

    val stomp = StompEndpoint()

    fun answer(request: RecordedRequest, path: String): MockResponse? {
        if (request.method != "GET") return null
        val url = request.requestUrl ?: return null
        return when (path) {
            "jackpots/playtech.xml" -> xml(playtech(url.queryParameter("currency")))
            "get-jackpots.php" -> {
                val country = url.queryParameter("country") ?: return error(400, "Query parameter country is missing")
                if (url.queryParameter("total") == "true") json(JsonArray().apply { add(thirdParty(jackpots()["total"].asJsonObject, country)) })
                else {
                    val providers = url.queryParameter("provider")?.split(',')?.map { it.trim() }
                        ?: return error(400, "Query parameter provider or total is missing")
                    json(JsonArray().apply {
                        jackpots().getAsJsonArray("thirdParty").map { it.asJsonObject }
                            .filter { it["provider"].asString in providers }
                            .forEach { add(thirdParty(it, country)) }
                    })
                }
            }
            "cms/jackpots" -> json(jackpots()["newCms"])
            "webmessages" -> json(load("webmessages.json"))
            "stomp/notifications" -> stomp.upgrade(request)
            else -> null
        }
    }

    private fun jackpots() = load("jackpots.json").asJsonObject

    private fun thirdParty(item: JsonObject, country: String) = item.deepCopy().apply {
        addProperty("country", country)
        addProperty("highest", false)
        addProperty("updated", System.currentTimeMillis())
    }

    /** Timestamps are 0, so the app takes the amounts as they stand. */
    private fun playtech(currency: String?): String {
        val data = jackpots()
        val code = currency ?: data["currency"].asString
        fun amounts(values: List<JsonArray>) = values.withIndex().joinToString("") { (i, pair) ->
            """<jackpotAmount currency="$code" guaranteedHitAmount="0" instanceCode="i${i + 1}" pos="${i + 1}" sign="€" step="${pair[1].asDouble}" wins="0">${pair[0].asDouble}</jackpotAmount>"""
        }
        val games = data.getAsJsonArray("playtech").map { it.asJsonObject }
        val total = games.sumOf { it.getAsJsonArray("amounts")[0].asJsonArray[0].asDouble }
        return buildString {
            append("""<jackpotFeed casino="vegas" currency="$code" info="stand-in" startTimestamp="0" execInterval="30">""")
            append("""<casinoData casino="vegas" timestamp="0" winc="0"><amountList><jackpotAmounts>""")
            append(amounts(listOf(JsonArray().apply { add(total); add(0.0) })))
            append("</jackpotAmounts></amountList></casinoData><gameData>")
            for (game in games) {
                append("""<gameJackpotData game="${game["game"].asString}" gameGroup="${game["gameGroup"].asString}" local="0" timestamp="0" winc="0">""")
                append("<amountList><jackpotAmounts>")
                append(amounts(game.getAsJsonArray("amounts").map { it.asJsonArray }))
                append("</jackpotAmounts></amountList></gameJackpotData>")
            }
            append("</gameData></jackpotFeed>")
        }
    }

    private fun load(name: String): JsonElement =
        JsonParser.parseString(javaClass.getResource(name)?.readText() ?: error("No data file $name"))

    private fun json(body: JsonElement) = MockResponse()
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body))

    private fun xml(body: String) = MockResponse().setHeader("Content-Type", "text/xml; charset=utf-8").setBody(body)

    private fun error(code: Int, message: String) = json(JsonObject().apply {
        addProperty("code", code); addProperty("message", message)
    }).setResponseCode(code)
}

/**
 * A STOMP 1.2 broker for the account socket: answers CONNECT (the `notification_token` query
 * parameter is the user) with CONNECTED, SUBSCRIBE/UNSUBSCRIBE to `/user/topic/…` destinations,
 * DISCONNECT with its RECEIPT; anything else gets an ERROR frame and the connection closes.
 * A test sends MESSAGE frames with [push], drops every connection with [dropAll], or turns CONNECT
 * away with [refuseConnect].
 */
class StompEndpoint {
    class Frame(val command: String, val headers: Map<String, String>, val body: String)

    inner class Session(val user: String, val socket: WebSocket) {
        val subscriptions = LinkedHashMap<String, String>()
        @Volatile var connected = false
    }

    private val sessions = CopyOnWriteArrayList<Session>()
    private val messageIds = AtomicInteger()

    /** Every frame the clients sent, in order. */
    val received = LinkedBlockingQueue<Frame>()

    /** Upgrades received (one per connection attempt). */
    val connections = AtomicInteger()

    /** When set, CONNECT is answered with this ERROR message. */
    @Volatile
    var refuseConnect: String? = null

    fun upgrade(request: RecordedRequest): MockResponse {
        val user = request.requestUrl?.queryParameter("notification_token")
        if (user.isNullOrEmpty()) return MockResponse().setResponseCode(401)
        connections.incrementAndGet()
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            private lateinit var session: Session

            override fun onOpen(webSocket: WebSocket, response: Response) {
                session = Session(user, webSocket)
                sessions += session
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                decode(text).forEach { frame ->
                    received += frame
                    handle(session, frame)
                }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                sessions -= session
                webSocket.close(1000, null)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                sessions -= session
            }
        })
    }

    /**
     * Sends [body] to every subscription of [destination] (e.g. `/user/topic/notifications`);
     * gives how many subscriptions it reached.
     */
    fun push(destination: String, body: String): Int {
        var sent = 0
        for (session in sessions) {
            val ids = synchronized(session.subscriptions) { session.subscriptions.filterValues { it == destination }.keys.toList() }
            for (id in ids) {
                val headers = mapOf("destination" to destination, "subscription" to id,
                    "message-id" to "m-${messageIds.incrementAndGet()}", "content-type" to "application/json")
                if (session.socket.send(encode("MESSAGE", headers, body))) sent++
            }
        }
        return sent
    }

    /** Waits until some client holds a subscription of [destination]. */
    fun awaitSubscription(destination: String, timeoutMillis: Long = 5000): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            if (subscribers(destination) > 0) return true
            Thread.sleep(20)
        }
        return false
    }

    fun subscribers(destination: String) =
        sessions.sumOf { s -> synchronized(s.subscriptions) { s.subscriptions.values.count { it == destination } } }

    /** Closes every connection from the server's side (1001, going away). */
    fun dropAll() {
        sessions.forEach { it.socket.close(1001, "Going away") }
        sessions.clear()
    }

    /** The next frame the clients sent, or null after [timeoutMillis]. */
    fun nextFrame(timeoutMillis: Long = 5000): Frame? = received.poll(timeoutMillis, TimeUnit.MILLISECONDS)

    private fun handle(session: Session, frame: Frame) {
        val socket = session.socket
        fun fail(message: String) {
            socket.send(encode("ERROR", mapOf("message" to message), "The frame was:\n${frame.command}"))
            socket.close(1002, message)
        }
        if (frame.command != "CONNECT" && frame.command != "STOMP" && !session.connected) return fail("Not connected")
        // Only CONNECT, STOMP, SUBSCRIBE, UNSUBSCRIBE and DISCONNECT are handled here. STOMP 1.2
        // also defines SEND, ACK, NACK, BEGIN, COMMIT and ABORT for clients, but this stub answers
        // each of them with an ERROR frame and closes the socket.
        when (frame.command) {
            "CONNECT", "STOMP" -> {
                refuseConnect?.let { return fail(it) }
                if (frame.headers["accept-version"]?.split(',')?.contains("1.2") != true) return fail("Supported protocol version is 1.2")
                session.connected = true
                socket.send(encode("CONNECTED", mapOf("version" to "1.2", "heart-beat" to "0,0", "user-name" to session.user)))
            }
            "SUBSCRIBE" -> {
                val id = frame.headers["id"] ?: return fail("SUBSCRIBE without id")
                val destination = frame.headers["destination"] ?: return fail("SUBSCRIBE without destination")
                if (!destination.startsWith("/user/topic/")) return fail("Unknown destination $destination")
                synchronized(session.subscriptions) { session.subscriptions[id] = destination }
            }
            "UNSUBSCRIBE" -> {
                val id = frame.headers["id"] ?: return fail("UNSUBSCRIBE without id")
                synchronized(session.subscriptions) { session.subscriptions.remove(id) }
            }
            "DISCONNECT" -> {
                frame.headers["receipt"]?.let { socket.send(encode("RECEIPT", mapOf("receipt-id" to it))) }
                sessions -= session
                socket.close(1000, "Bye")
            }
            else -> fail("Unknown command ${frame.command}")
        }
    }

    private fun encode(command: String, headers: Map<String, String>, body: String = "") = buildString {
        append(command).append('\n')
        headers.forEach { (k, v) -> append(k).append(':').append(if (command == "CONNECTED") v else escape(v)).append('\n') }
        append('\n').append(body).append('\u0000')
    }

    /**
     * This stub escapes only backslash, newline and colon. STOMP 1.2 also defines \r for a
     * carriage return, so a header value that holds one is sent unescaped here.
     */
    private fun escape(value: String) = value.replace("\\", "\\\\").replace("\n", "\\n").replace(":", "\\c")

    /**
     * Here the headers of every frame are unescaped, CONNECT and STOMP included, whereas STOMP 1.2
     * leaves the headers of those two frames as they are. A body also always ends at the first
     * NUL, because content-length is never read, though STOMP 1.2 lets that header carry a body
     * that contains NUL octets.
     */
    private fun decode(text: String): List<Frame> = text.split('\u0000').map { it.trimStart('\n', '\r') }.filter { it.isNotEmpty() }.map { raw ->
        val split = raw.indexOf("\n\n").let { if (it < 0) raw.length else it }
        val lines = raw.substring(0, split).lines()
        val headers = LinkedHashMap<String, String>()
        lines.drop(1).forEach { line ->
            val colon = line.indexOf(':')
            if (colon > 0) headers.putIfAbsent(line.substring(0, colon), line.substring(colon + 1).replace("\\c", ":").replace("\\n", "\n").replace("\\\\", "\\"))
        }
        Frame(lines.first(), headers, if (split < raw.length) raw.substring(split + 2) else "")
    }
}
