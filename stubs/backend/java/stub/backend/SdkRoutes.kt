// The SDK jobs' endpoints of the backend stand-in: push registration and the app download.
package stub.backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/**
 * Answers `POST notify/configure` (the device's push setting and token) and `GET apk/<name>.apk`
 * or `download/<name>.apk` (the configuration's and version check's links): an APK-sized body of a
 * length taken from the name, e.g. apk/sportsbook-64.apk = 64 KiB, else 16 KiB; null for any other
 * route.
 */
object SdkRoutes {

    fun answer(request: RecordedRequest): MockResponse? {
        val path = request.requestUrl?.encodedPath?.trim('/') ?: return null
        return when {
            request.method == "POST" && path == "notify/configure" -> configure(request.body.clone().readUtf8())
            request.method == "GET" && (path.startsWith("apk/") || path.startsWith("download/")) && path.endsWith(".apk") -> apk(path)
            else -> null
        }
    }

    private fun configure(body: String): MockResponse {
        val config = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull()
            ?: return error(400, "Body is not a JSON object")
        for (field in listOf("enabled", "platform", "channel", "language")) {
            if (!config.has(field) || config.get(field).isJsonNull) return error(400, "Field $field is missing")
        }
        if (config.get("platform").asString != "android") return error(400, "Unknown platform")
        return MockResponse().setHeader("Content-Type", "application/json").setBody(JsonObject().apply {
            addProperty("status", "OK")
            addProperty("enabled", config.get("enabled").asBoolean)
            addProperty("registered", config.has("token") && !config.get("token").isJsonNull)
        }.toString())
    }

    private fun apk(path: String): MockResponse {
        val kib = path.substringAfterLast('-', "").removeSuffix(".apk").toIntOrNull()?.coerceIn(1, 4096) ?: 16
        val bytes = ByteArray(kib * 1024) { (it % 251).toByte() }
        return MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
            .setBody(Buffer().write(bytes))
    }

    private fun error(code: Int, message: String) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json")
        .setBody(JsonObject().apply { addProperty("message", message) }.toString())
}
