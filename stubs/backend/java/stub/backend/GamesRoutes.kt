// The stand-in's answers for the games area: launch URLs by URL type, the plain game page each
// launch URL leads to, and the live dealer feed. Computed from games.json and the request.
package stub.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/**
 * `GET client/getUrlResponse` (header `urlType`): a game's URL type answers
 * `{base}games/play/{urlType}` in the shape `{"errorText":null,"urls":{"1":url}}`; other types
 * (the pages: deposit, chat, ...) are the account routes' (they need the player's session).
 * `GET games/play/{urlType}` is a plain HTML game page. `signalr/livedealer` is a web socket that
 * sends every live table (the games tagged `live-…`) as a JSON array, then one table whose player
 * count changed.
 */
internal class GamesRoutes(private val baseUrl: () -> String) {
    private val gson = Gson()

    private val games: List<JsonObject> by lazy {
        val text = javaClass.getResource("games.json")?.readText() ?: "{\"games\":[]}"
        JsonParser.parseString(text).asJsonObject.getAsJsonArray("games").map { it.asJsonObject }
    }

    private val urlTypes: Set<String> by lazy { games.mapNotNull { it["urlType"]?.asString }.toSet() }

    fun answer(request: RecordedRequest, path: String): MockResponse? = when {
        request.method == "GET" && path == "client/getUrlResponse" && request.getHeader("urlType") in urlTypes ->
            urlResponse(request.getHeader("urlType")!!)
        request.method == "GET" && path.startsWith("games/play/") -> gamePage(path.removePrefix("games/play/"))
        path == "signalr/livedealer" -> liveDealerFeed()
        else -> null
    }

    private fun urlResponse(urlType: String) = MockResponse()
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(gson.toJson(JsonObject().apply {
            add("errorText", null)
            add("urls", JsonObject().apply { addProperty("1", "${baseUrl()}games/play/$urlType") })
        }))

    private fun gamePage(urlType: String): MockResponse {
        if (urlType !in urlTypes) return MockResponse().setResponseCode(404).setBody("No games of type $urlType")
        val names = games.filter { it["urlType"]?.asString == urlType }.joinToString("") { "<li>${it["name"].asString}</li>" }
        return MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
            .setBody("<html><head><title>$urlType</title></head><body><h1>$urlType</h1><ul>$names</ul>" +
                "<a href=\"ftnvegashr://close\">Lobby</a></body></html>")
    }

    private fun liveTables(): JsonArray = JsonArray().apply {
        games.filter { game -> game.getAsJsonArray("tags")?.any { it.asString.startsWith("live-") } == true }
            .forEachIndexed { index, game ->
                val code = game["gameCode"].asString
                add(JsonObject().apply {
                    addProperty("imsGameCode", code)
                    add("launchAlias", JsonArray().apply { add(code) })
                    addProperty("dynamicImageUrl", "${baseUrl()}img/$code-table.png")
                    addProperty("dealerName", "Dealer ${index + 1}")
                    addProperty("players", 10 * (index + 1))
                    addProperty("isOpen", true)
                })
            }
    }

    private fun liveDealerFeed(): MockResponse = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            val tables = liveTables()
            webSocket.send(gson.toJson(tables))
            tables.firstOrNull()?.asJsonObject?.deepCopy()?.let { first ->
                first.addProperty("players", first["players"].asInt + 1)
                webSocket.send(gson.toJson(first))
            }
        }
    })
}
