// Stands in for the app's REST backend in tests: a MockWebServer on this machine whose answers are
// computed from the JSON files in stubs/backend/data (on the test classpath under stub/backend) and
// from each request's path, query, headers and body.
package stub.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.Base64
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

/**
 * The backend on a local port. Data files may hold `{{base}}` (this server's base URL), `{{ws}}`
 * (the same as a ws:// URL), `{{img:name}}` (the URL of a PNG served here) and `{{png:name}}` (a
 * Base64 PNG icon as wide as the request's `size`), so every URL the app is given leads back here.
 */
class BackendStandIn {
    private val server = MockWebServer()
    private val gson = GsonBuilder().disableHtmlEscaping().serializeNulls().create()
    private val recorded = CopyOnWriteArrayList<RecordedRequest>()
    private val failures = ConcurrentHashMap<String, ConcurrentLinkedQueue<Int>>()
    private val placeholder = Regex("""\{\{(\w+)(?::([\w.-]+))?}}""")
    private val gamesRoutes = GamesRoutes { baseUrl }

    /** This server's URL, ending with '/'; set by [start]. */
    lateinit var baseUrl: String
        private set

    /** Jackpot feeds, web messages and the account socket's STOMP endpoint (LiveRoutes.kt). */
    val live = LiveRoutes()

    /** The players' side: login, session, account (AccountHandler.kt). */
    val account = AccountHandler(this)

    /** The country code the geo lookup (`GET geo`) answers with. */
    @Volatile
    var countryCode = "HR"

    /** Every request received so far, oldest first. */
    val requests: List<RecordedRequest> get() = recorded.toList()

    /** The requests to [path] (as the app's API names it, e.g. `vegasapp/games`), oldest first. */
    fun requestsTo(path: String): List<RecordedRequest> = recorded.filter { pathOf(it) == path.trim('/') }

    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start()
        baseUrl = server.url("/").toString()
        return baseUrl
    }

    fun shutdown() = server.shutdown()

    /**
     * The next request to [path] (no query) is answered with [code] and a JSON error body; a code of
     * 0 drops the connection instead. Calls queue up, one failure per request.
     */
    fun failNext(path: String, code: Int = 500) {
        failures.getOrPut(path.trim('/')) { ConcurrentLinkedQueue() }.add(code)
    }

    private val answers = ConcurrentHashMap<String, ConcurrentLinkedQueue<String>>()

    /** The next request to [path] (no query) is answered with the JSON [body]; calls queue up. */
    fun answerNext(path: String, body: String) {
        answers.getOrPut(path.trim('/')) { ConcurrentLinkedQueue() }.add(body)
    }

    private class Reject(val code: Int, message: String) : Exception(message)

    private fun answer(request: RecordedRequest): MockResponse {
        recorded += request
        val url = request.requestUrl ?: return failure(400, "Unreadable request line")
        val path = pathOf(request)
        failures[path]?.poll()?.let { code ->
            return if (code <= 0) MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
            else failure(code, "Failure requested for /$path")
        }
        answers[path]?.poll()?.let { body -> return json(JsonParser.parseString(body)) }
        val size = url.queryParameter("size")?.toIntOrNull() ?: 64
        val route = "${request.method} $path"
        return try {
            gamesRoutes.answer(request, path)?.let { return it }
            when {
                route == "GET app/configuration" -> json(config(url.queryParameter("type")))
                route == "GET app/version/info" -> json(byKey("version.json", url.queryParameter("type")))
                route == "GET vegasapp/games" -> json(games())
                route == "GET vegasapp/categories" -> json(categories(size))
                route == "GET vegasapp/themes" -> json(themes())
                route == "GET v1/vegas/provider" -> json(providers(url.queryParameter("platform"), size))
                route == "GET vegasapp/carousel" -> json(carousel(request.required("platform")))
                route.startsWith("GET vegas/quicknavigation/") ->
                    json(quickNavigation(request.required("channel"), path.substringAfterLast('/').toIntOrNull() ?: 64))
                route == "GET vegasapp/playertags" -> json(playerTags())
                route == "GET cms/chat" -> json(chat(url.queryParameter("channel"), url.queryParameter("site")))
                route == "GET translations" -> json(translations(request, multiple = false))
                route == "GET multilang/translations" -> json(translations(request, multiple = true))
                route == "GET geo" -> json(JsonObject().apply {
                    addProperty("country", Locale("", countryCode).getDisplayCountry(Locale.ENGLISH))
                    addProperty("countryCode", countryCode)
                })
                route.startsWith("GET img/") && path.endsWith(".png") -> image(path.removePrefix("img/").removeSuffix(".png"),
                    url.queryParameter("w")?.toIntOrNull(), url.queryParameter("h")?.toIntOrNull())
                route.startsWith("GET web/") -> MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<html><head><title>$path</title></head><body><h1>${path.removePrefix("web/")}</h1></body></html>")
                else -> WidgetRoutes.answer(request) ?: SdkRoutes.answer(request) ?: account.answer(request, path)
                    ?: live.answer(request, path)
                    ?: failure(404, "No route for ${request.method} /$path")
            }
        } catch (e: Reject) {
            failure(e.code, e.message.orEmpty())
        }
    }

    private fun config(type: String?): JsonObject {
        if (type == null || !type.matches(Regex("\\w+"))) throw Reject(400, "Query parameter type is missing or invalid")
        val config = load("config-$type.json").asJsonObject
        for (screens in listOf("appStructure", "additionalScreens")) {
            config.getAsJsonObject(screens)?.entrySet()?.forEach { (_, screen) ->
                screen.asJsonObject.getAsJsonArray("widgets")?.forEach { widgetDefaults(it.asJsonObject) }
            }
        }
        return config
    }

    /** Gson builds a Widget without its constructor, so the Kotlin defaults are written out here. */
    private fun widgetDefaults(widget: JsonObject) {
        widget.default("visibility", true)
        widget.default("hiddenProd", false)
        widget.default("isHeaderWidget", false)
        widget.getAsJsonArray("screen")?.forEach { widgetDefaults(it.asJsonObject) }
    }

    /** The games with their `tags`: the ids of the categories and collections each belongs to. */
    private fun gameList() = load("games.json").asJsonObject.getAsJsonArray("games").map { it.asJsonObject }

    private fun games() = JsonObject().apply {
        add("games", JsonArray().apply {
            for (game in gameList()) {
                game.remove("tags")
                listOf("gamble", "hot", "newGame", "popular", "exclusive").forEach { game.default(it, false) }
                listOf("vertical", "horizontal", "gameInfo").forEach {
                    game.default("${it}ThumbnailId", imageUrl("${game.str("gameCode")}-${it.lowercase()}"))
                }
                add(game)
            }
        })
    }

    private fun categories(size: Int): JsonArray {
        val games = gameList()
        return load("categories.json", size).asJsonArray.onEach {
            val category = it.asJsonObject
            val id = category.str("id")
            val everyGame = category.remove("everyGame")?.asBoolean == true
            category.add("gamesIds", ids(games.filter { game -> everyGame || id in game.tags() }))
            category.add("selectedCategoryGames", ids(games.filter { game -> id in game.tags() && game.flag("hot") }))
            category.default("hiddenProd", false)
        }
    }

    private fun themes(): JsonArray {
        val games = gameList()
        return load("themes.json").asJsonArray.onEach {
            val theme = it.asJsonObject
            theme.add("gameIds", ids(games.filter { game -> theme.str("id") in game.tags() }))
            theme.default("hiddenProd", false)
        }
    }

    private fun providers(platform: String?, size: Int): JsonArray {
        val games = gameList()
        return JsonArray().apply {
            for (provider in load("providers.json", size).asJsonArray.map { it.asJsonObject }) {
                if (platform != null && provider.getAsJsonArray("targetedPlatforms").none { it.asString == platform }) continue
                val id = provider.str("id")
                val own = games.filter { it.str("providerId") == id }
                provider.add("gameIds", ids(own))
                provider.add("selectedProviderGames", ids(own.filter { it.flag("popular") }))
                listOf("hiddenProd", "jackpotAvailable", "selectedProvider").forEach { provider.default(it, false) }
                listOf("providerBackgroundId", "providerBannerId", "providerLogoId", "providerLightLogo", "providerIcon", "providerLightIcon")
                    .forEach { provider.default(it, imageUrl("$id-" + it.removePrefix("provider").removeSuffix("Id").lowercase())) }
                if (provider.flag("jackpotAvailable")) {
                    provider.add("topJackpotGames", ids(own.filter { it.has("jackpotCode") }))
                    provider.default("jackpotBackgroundId", imageUrl("$id-jackpot"))
                    listOf("top", "mid", "low").forEach { provider.default("${it}JackpotIcon", pngBase64("$id-$it", size, size)) }
                }
                add(provider)
            }
        }
    }

    private fun carousel(platform: String) = JsonArray().apply {
        for (item in load("carousel.json").asJsonArray.map { it.asJsonObject }) {
            val platforms = item.remove("platforms")?.asJsonArray
            if (platforms != null && platforms.none { it.asString == platform }) continue
            item.default("hiddenProd", false)
            item.default("overlayTinting", false)
            add(item)
        }
    }

    private fun quickNavigation(channel: String, iconSize: Int): JsonObject {
        val items = byKey("quicknavigation.json", channel, iconSize).asJsonArray.map { it.asJsonObject }
        return JsonObject().apply {
            add("items", JsonArray().apply {
                items.sortedBy { it["order"].asInt }.forEach { item ->
                    listOf("new", "hot", "loggedInOnly", "hiddenProd").forEach { item.default(it, false) }
                    add(item)
                }
            })
        }
    }

    /** Each tag's value lists, as JSON text, the codes of the games carrying the tag named in the data. */
    private fun playerTags(): JsonArray {
        val games = gameList()
        return load("playertags.json").asJsonArray.onEach {
            val tag = it.asJsonObject
            val codes = games.filter { game -> tag.str("tag") in game.tags() }.map { game -> game.str("gameCode") }
            tag.remove("tag")
            tag.addProperty("value", gson.toJson(codes))
        }
    }

    private fun chat(channel: String?, site: String?): JsonElement =
        byKey("chat.json", channel).asJsonArray.firstOrNull { it.asJsonObject.str("site") == site }
            ?: throw Reject(404, "No chat configuration for site $site")

    /**
     * Texts changed after the `timestamp` header, keyed `<platform header>.<key>`. The single-language
     * call answers in the first locale of the data; the multi-language one in each of the `locales`
     * header's locales ("hr_HR" reads as "hr"), leaving out unknown ones.
     */
    private fun translations(request: RecordedRequest, multiple: Boolean): JsonObject {
        val since = request.getHeader("timestamp")?.let { it.toLongOrNull() ?: throw Reject(400, "Header timestamp is not a number") } ?: 0L
        val platform = request.required("platform")
        val data = load("translations.json").asJsonObject
        val known = data.getAsJsonArray("locales").map { it.asString }
        val asked = if (multiple) request.required("locales").split(',').map { it.trim() }.filter { it.isNotEmpty() } else known.take(1)
        val entries = data.getAsJsonObject("entries").entrySet().map { it.key to it.value.asJsonArray }
        val texts = JsonObject()
        for ((key, row) in entries.filter { it.second[0].asLong > since }) {
            val byLocale = JsonObject()
            for (locale in asked) {
                val column = known.indexOf(locale.split('_', '-')[0].lowercase())
                if (column >= 0) byLocale.add(locale, row[column + 1])
            }
            when {
                byLocale.size() == 0 -> {}
                multiple -> texts.add("$platform.$key", byLocale)
                else -> texts.add("$platform.$key", byLocale[asked[0]])
            }
        }
        return JsonObject().apply {
            addProperty("timestamp", maxOf(since, entries.maxOf { it.second[0].asLong }))
            add("translations", texts)
        }
    }

    /** A plain PNG named [name]: `-vertical` names are portrait, `-horizontal` ones landscape. */
    private fun image(name: String, width: Int?, height: Int?): MockResponse {
        val (w, h) = when {
            name.endsWith("-vertical") -> 240 to 320
            name.endsWith("-horizontal") -> 320 to 180
            else -> 128 to 128
        }
        val bytes = png(name, (width ?: w).coerceIn(1, 2048), (height ?: h).coerceIn(1, 2048))
        return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(bytes))
    }

    /** One colour drawn from [seed] with a darker frame, encoded as an 8-bit RGB PNG. */
    private fun png(seed: String, width: Int, height: Int): ByteArray {
        val fill = (seed.hashCode() and 0xFFFFFF) or 0x404040
        val frame = (fill shr 1) and 0x7F7F7F
        val border = maxOf(1, minOf(width, height) / 16)
        fun row(edge: Boolean) = ByteArray(1 + width * 3).also { row ->
            for (x in 0 until width) {
                val rgb = if (edge || x < border || x >= width - border) frame else fill
                row[1 + 3 * x] = (rgb shr 16).toByte(); row[2 + 3 * x] = (rgb shr 8).toByte(); row[3 + 3 * x] = rgb.toByte()
            }
        }
        val (edgeRow, innerRow) = row(true) to row(false)
        val pixels = ByteArrayOutputStream()
        DeflaterOutputStream(pixels).use { out ->
            for (y in 0 until height) out.write(if (y < border || y >= height - border) edgeRow else innerRow)
        }
        val png = ByteArrayOutputStream()
        val data = DataOutputStream(png)
        fun chunk(type: String, body: ByteArray) {
            val typed = type.toByteArray() + body
            data.writeInt(body.size); data.write(typed); data.writeInt(CRC32().apply { update(typed) }.value.toInt())
        }
        data.write(byteArrayOf(-119, 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        chunk("IHDR", ByteArrayOutputStream().also { DataOutputStream(it).run { writeInt(width); writeInt(height); write(byteArrayOf(8, 2, 0, 0, 0)) } }.toByteArray())
        chunk("IDAT", pixels.toByteArray())
        chunk("IEND", ByteArray(0))
        return png.toByteArray()
    }

    private fun pngBase64(seed: String, width: Int, height: Int): String =
        Base64.getEncoder().encodeToString(png(seed, width.coerceIn(1, 512), height.coerceIn(1, 512)))

    private fun imageUrl(name: String) = "${baseUrl}img/$name.png"

    /** A data file with its placeholders filled in; `{{png:…}}` icons are [iconSize] pixels wide. */
    private fun load(name: String, iconSize: Int = 64): JsonElement {
        val text = javaClass.getResource(name)?.readText() ?: throw Reject(404, "No data file $name")
        return JsonParser.parseString(placeholder.replace(text) { match ->
            val arg = match.groupValues[2]
            when (match.groupValues[1]) {
                "base" -> baseUrl
                "ws" -> baseUrl.replaceFirst("http", "ws")
                "img" -> imageUrl(arg)
                "png" -> pngBase64(arg, iconSize, iconSize)
                else -> match.value
            }
        })
    }

    /** The entry of [file] under [key]; channel-like keys are matched regardless of case. */
    private fun byKey(file: String, key: String?, iconSize: Int = 64): JsonElement =
        load(file, iconSize).asJsonObject.entrySet()
            .firstOrNull { it.key.equals(key ?: throw Reject(400, "Missing key for $file"), ignoreCase = true) }?.value
            ?: throw Reject(404, "No entry $key in $file")

    private fun json(body: JsonElement, code: Int = 200) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body))

    private fun failure(code: Int, message: String) =
        json(JsonObject().apply { addProperty("code", code); addProperty("message", message) }, code)

    private fun pathOf(request: RecordedRequest) = request.requestUrl?.encodedPath?.trim('/').orEmpty()

    private fun RecordedRequest.required(header: String) =
        getHeader(header) ?: throw Reject(400, "Header $header is missing")

    private fun ids(games: List<JsonObject>) = JsonArray().apply { games.forEach { add(it["id"]) } }

    private fun JsonObject.str(key: String): String = get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    private fun JsonObject.flag(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asBoolean == true

    private fun JsonObject.tags() = getAsJsonArray("tags")?.map { it.asString }.orEmpty()

    private fun JsonObject.default(key: String, value: Any) {
        if (!has(key)) add(key, gson.toJsonTree(value))
    }
}
