// The home rows' endpoints of the backend stand-in: the live winners ticker and the personalized
// categories. Answers are computed from stubs/backend/data (widgets-*.json and games.json).
package stub.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/**
 * Answers `GET get-winners-live.php` and `POST vegasapp/personalized`; null for any other route.
 */
object WidgetRoutes {

    fun answer(request: RecordedRequest): MockResponse? {
        val path = request.requestUrl?.encodedPath?.trim('/') ?: return null
        return when ("${request.method} $path") {
            "GET get-winners-live.php" -> json(load("widgets-winners.json"))
            "POST vegasapp/personalized" -> json(personalized(request))
            else -> null
        }
    }

    /** The games tagged with the asked category (or the popular ones), as one personalized category. */
    private fun personalized(request: RecordedRequest): JsonObject {
        val body = request.body.readUtf8()
        val category = runCatching { JsonParser.parseString(body).asJsonObject.get("category").asString }.getOrNull()
        val games = load("games.json").asJsonObject.getAsJsonArray("games").map { it.asJsonObject }
        fun tagged(tag: String?) = games.filter { game -> game.getAsJsonArray("tags")?.any { it.asString == tag } == true }
        val chosen = tagged(category).ifEmpty { tagged("popular") }
        return JsonObject().apply {
            add("categories", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("game_type", "SLOT")
                    add("games", JsonArray().apply { chosen.forEach { add(it["gameCode"]) } })
                    addProperty("type", category ?: "popular")
                })
            })
            add("errors", JsonArray())
            addProperty("group", "personalized")
            addProperty("tid", "stand-in")
        }
    }

    private fun load(name: String) = javaClass.classLoader!!.getResourceAsStream("stub/backend/$name")!!
        .reader().use { JsonParser.parseReader(it) }

    private fun json(body: Any) = MockResponse().setResponseCode(200)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())
}
