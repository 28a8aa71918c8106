/*
 * Adds fixed headers to each outgoing request, removes Content-Type, and logs the request URL and
 * then the response status and body through the injected logger. The body is pretty-printed as a
 * JSON object if possible, otherwise as a JSON array, otherwise as the text of the first XML
 * string element, and otherwise as raw text. peekBody is used for reading, so the body stays
 * available to the code that receives the response.
 */
package app.network

import android.os.Build
import app.game.GameMessageType
import dralalor.DralaLor
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import javax.xml.parsers.DocumentBuilderFactory

class ApiLoggingInterceptor : Interceptor, KoinComponent {

    private val logger: DralaLor by inject()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
            .newBuilder()
            .header("refresh", "true")
            .header("channel", "vaos")
            .header("User-Agent", "Vegas 2.2.3; Android " + Build.VERSION.SDK_INT)
            .build()

        // Same request with the Content-Type header removed
        val incomingRequest = request
            .newBuilder()
            .headers(
                request.headers.newBuilder().removeAll("Content-Type").build()
            )
            .build()

        // The request is logged before proceeding, so it is recorded even if proceed throws. The
        // response is logged only when a response arrives.
        logRequest(incomingRequest)
        val incomingResponse = chain.proceed(incomingRequest)
        logResponse(incomingResponse)

        return incomingResponse
    }

    private fun readBody(response: Response): String {
        // Copies the whole body without consuming it. Each formatter attempt calls this again, so
        // one response can be read up to four times.
        return response.peekBody(Long.MAX_VALUE).string()
    }

    private fun formatJsonObject(response: Response): String? {
        return try {
            // toString(3) indents nested JSON by three spaces per level.
            JSONObject(readBody(response)).toString(3)
        } catch (e: JSONException) {
            null
        }
    }

    private fun formatJsonArray(response: Response): String? {
        return try {
            JSONArray(readBody(response)).toString(3)
        } catch (e: JSONException) {
            null
        }
    }

    private fun parseXmlString(response: Response): String? {
        return try {
            val xmlString = readBody(response)
            val dbFactory = DocumentBuilderFactory.newInstance()
            // Entity references in the body are left unexpanded.
            dbFactory.isExpandEntityReferences = false
            val dBuilder = dbFactory.newDocumentBuilder()
            val xmlInput = xmlString.byteInputStream()
            val doc = dBuilder.parse(xmlInput)
            val nodeList = doc.getElementsByTagName("string")
            // If no string element exists, item(0) is null and the following access throws, which
            // the catch turns into null.
            val node = nodeList.item(0)
            node.firstChild.nodeValue
        } catch (e: Exception) {
            null
        }
    }

    private fun logResponse(response: Response) {
        val httpCodeStr = "HTTP code: ${response.code}"

        // JSONObject is tried first: an array body fails it and falls through to JSONArray, and
        // non-JSON falls through to XML and then raw text.
        val responseBodyStr =
            "Response: \n ${formatJsonObject(response) ?: formatJsonArray(response) ?: parseXmlString(response) ?: readBody(response)}"

        val responseBlock = "$httpCodeStr\n\n$responseBodyStr"
        // Entries are keyed by each message type's settingName, so requests and responses are
        // filed under separate keys.
        logger.saveEntry(GameMessageType.API_RESPONSE.settingName, responseBlock)
    }

    private fun logRequest(request: Request) {
        logger.saveEntry(GameMessageType.API_REQUEST.settingName, request.url.toString())
    }
}
