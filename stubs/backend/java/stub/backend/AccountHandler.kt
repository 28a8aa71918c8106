// The backend stand-in's account endpoints: login (with two-factor), sessions by cookie, the client overview,
// password, mobile and consent changes, bonus offers, page URLs and the contact mail. Players come from data/players.json.
package stub.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The player's side of the backend: login (at the configuration's `pas/login`), logout, the
 * session (cookie `VSESSION`), client overview, two-factor, password change, mobile verification,
 * consent, bonus offers, contact mail and the page URLs. The players come from `players.json`;
 * what they change (password, consent, verification, balances, bonuses) stays for this JVM.
 */
class AccountHandler(private val standIn: BackendStandIn) {
    private val gson = GsonBuilder().disableHtmlEscaping().serializeNulls().create()
    private val sessions = ConcurrentHashMap<String, Session>()

    /** The players by username, read from `players.json` on first use. */
    val players: Map<String, JsonObject> by lazy {
        val text = javaClass.getResource("players.json")?.readText() ?: error("No data file players.json")
        JsonParser.parseString(text).asJsonObject.getAsJsonArray("players")
            .map { it.asJsonObject }.associateByTo(ConcurrentHashMap()) { it.str("username") }
    }

    /** The contact mails received (their parts by name), oldest first. */
    val mails = CopyOnWriteArrayList<Map<String, String>>()

    class Session(val username: String, @Volatile var complete: Boolean) {
        @Volatile
        var wrongCodes = 0
    }

    /** Ends every session, as the server does when they expire. */
    fun expireSessions() = sessions.clear()

    /** The answer for [path], or null when the path is not the account's. */
    fun answer(request: RecordedRequest, path: String): MockResponse? {
        val route = "${request.method} $path"
        return when (route) {
            "POST pas/login" -> login(request)
            "POST pas/logout" -> logout(request)
            "POST client/validateLogin" -> withSession(request) { json(JsonObject().apply { add("sessionValidationData", JsonArray()) }) }
            "GET client/activity" -> withSession(request) { json(JsonObject()) }
            "GET clientOverview" -> withSession(request, complete = false) { overview(player(it)) }
            "POST client/twoFactor/verify" -> withSession(request, complete = false) { verifyTwoFactor(request, it) }
            "POST client/twoFactor/resend" -> withSession(request, complete = false) { json(JsonObject()) }
            "POST client/changePassword" -> withSession(request) { changePassword(request, player(it)) }
            "POST startMobilePhoneVerification" -> withSession(request, complete = false) { json(JsonObject()) }
            "POST verifyMobilePhone" -> withSession(request, complete = false) { verifyMobile(request, player(it)) }
            "POST client/setconsent" -> withSession(request) { setConsent(request, player(it)) }
            "GET client/waitingMessages" -> withSession(request) { waitingMessages(player(it)) }
            "POST v1/bonus/submit" -> withSession(request) { submitBonus(request, player(it)) }
            "GET client/getUrlResponse" -> withSession(request) { pageUrl(request) }
            "POST mail/send" -> sendMail(request)
            else -> null
        }
    }

    private fun login(request: RecordedRequest): MockResponse {
        val body = request.jsonBody() ?: return error(400, "Missing login body")
        val username = body.str("username")
        val password = body.str("password")
        val player = players[username]
        val current = sessionOf(request)?.takeIf { it.username == username && it.complete }
        if (player == null || (player.str("password") != password && current == null)) {
            return error(401, "Pogrešno korisničko ime ili lozinka.")
        }
        player.getAsJsonObject("blocked")?.let { blocked ->
            return error(403, blocked.str("message"), redirectUrl = standIn.baseUrl + blocked.str("redirect"))
        }
        val answer = JsonObject().apply {
            addProperty("logged", false)
            add("tcUrl", JsonNull.INSTANCE)
            addProperty("tcVersion", player.str("termsVersion").ifEmpty { null })
            addProperty("betsysId", player["clientId"].asInt)
            addProperty("passwordChangeRequired", player.flag("passwordChangeRequired"))
            addProperty("playerMessage", player.str("playerMessage").ifEmpty { null })
            addProperty("notificationToken", "nt-$username")
            addProperty("rememberMeToken", if (body.flag("rememberMe")) "rm-$username" else null)
            add("twoFactorRequired", JsonNull.INSTANCE)
        }
        if (player.has("termsVersion") && !player.flag("termsAccepted")) {
            // The terms are shown once; the next login counts as their acceptance.
            if (player.flag("termsShown")) {
                player.addProperty("termsAccepted", true)
            } else {
                player.addProperty("termsShown", true)
                answer.addProperty("tcUrl", standIn.baseUrl + "web/terms")
                return json(answer)
            }
        }
        val twoFactor = player.getAsJsonObject("twoFactor")
        val id = UUID.randomUUID().toString()
        val cookie = "VSESSION=$id; Path=/; HttpOnly"
        if (twoFactor != null && current == null) {
            sessions[id] = Session(username, complete = false)
            answer.add("twoFactorRequired", JsonObject().apply {
                addProperty("showTrustDeviceOption", twoFactor.flag("showTrustDeviceOption"))
            })
            return json(answer).addHeader("Set-Cookie", cookie)
        }
        sessions[id] = Session(username, complete = true)
        answer.addProperty("logged", true)
        return json(answer).addHeader("Set-Cookie", cookie)
    }

    private fun logout(request: RecordedRequest): MockResponse {
        val id = sessionId(request)
        val ended = id != null && sessions.remove(id) != null
        return json(JsonObject().apply { addProperty("loggedout", ended) })
            .addHeader("Set-Cookie", "VSESSION=; Path=/; Max-Age=0")
    }

    private fun overview(player: JsonObject) = json(JsonObject().apply {
        addProperty("internalClientId", player["clientId"].asInt)
        addProperty("username", player.str("username"))
        addProperty("activeIdToken", "ID-${player["clientId"].asInt}")
        addProperty("stateID", 1)
        addProperty("firstname", player.str("firstname"))
        addProperty("lastname", player.str("lastname"))
        addProperty("email", player.str("email"))
        addProperty("currency", player.str("currency"))
        addProperty("consentStatus", player.str("consentStatus"))
        addProperty("accountBusinessPhase", player.str("accountBusinessPhase"))
        addProperty("userId", "U${player["clientId"].asInt}")
        add("balances", JsonArray().apply {
            add(JsonObject().apply { addProperty("type", "casino_gaming"); addProperty("amount", player["balance"].asDouble) })
            add(JsonObject().apply { addProperty("type", "bonus_total"); addProperty("amount", player["bonus"].asDouble) })
        })
        addProperty("phone", player.str("phone"))
        addProperty("mobilePhoneVerified", player.str("mobilePhoneVerified"))
        addProperty("depositCount", 1)
    })

    private fun verifyTwoFactor(request: RecordedRequest, session: Session): MockResponse {
        val code = request.jsonBody()?.str("code").orEmpty()
        val expected = player(session).getAsJsonObject("twoFactor")?.str("code")
        if (code != expected) {
            // The third wrong code blocks the two-factor login: the session ends.
            if (++session.wrongCodes >= MAX_WRONG_CODES) {
                sessions.values.remove(session)
                return error(401, "Prijava je blokirana.")
            }
            return error(409, "Pogrešan kod.")
        }
        session.complete = true
        return json(JsonObject())
    }

    private fun changePassword(request: RecordedRequest, player: JsonObject): MockResponse {
        val body = request.jsonBody() ?: return error(400, "Missing body")
        if (body.str("oldPassword") != player.str("password")) return error(400, "Trenutna lozinka nije ispravna.")
        if (body.str("newPassword") == player.str("password")) return error(409, "Lozinka je već promijenjena.")
        player.addProperty("password", body.str("newPassword"))
        player.addProperty("passwordChangeRequired", false)
        return json(JsonObject())
    }

    private fun verifyMobile(request: RecordedRequest, player: JsonObject): MockResponse {
        val code = request.jsonBody()?.str("code").orEmpty()
        if (code != player.str("verificationCode")) return error(400, "Kod nije ispravan.")
        player.addProperty("mobilePhoneVerified", "true")
        return json(JsonObject())
    }

    private fun setConsent(request: RecordedRequest, player: JsonObject): MockResponse {
        val status = request.getHeader("status") ?: return error(400, "Header status is missing")
        if (request.getHeader("clientId") != player["clientId"].asString) return error(403, "Wrong client")
        player.addProperty("consentStatus", status)
        return json(JsonObject().apply {
            add("message", JsonArray().apply { add("OK") })
            add("entryLink", JsonArray())
            add("hint", JsonArray())
            addProperty("hintType", "")
            addProperty("status", status)
        })
    }

    private fun waitingMessages(player: JsonObject) = json(JsonArray().apply {
        player.getAsJsonArray("bonuses")?.forEach { element ->
            val bonus = element.asJsonObject
            add(JsonObject().apply {
                add("actionShowDialog", JsonObject().apply {
                    add("parameters", JsonObject().apply { addProperty("message", bonus.str("message")) })
                    addProperty("dialogId", bonus.str("id"))
                })
                add("actionShowMessage", JsonNull.INSTANCE)
                add("actionShowLoginMessage", JsonNull.INSTANCE)
            })
        }
    })

    private fun submitBonus(request: RecordedRequest, player: JsonObject): MockResponse {
        val url = request.requestUrl ?: return error(400, "Unreadable request")
        val id = url.queryParameter("bonusIdentifier") ?: return error(400, "bonusIdentifier is missing")
        val bonuses = player.getAsJsonArray("bonuses") ?: JsonArray()
        val bonus = bonuses.firstOrNull { it.asJsonObject.str("id") == id }?.asJsonObject ?: return error(404, "No bonus $id")
        bonuses.remove(bonus)
        if (url.queryParameter("accept") == "true") {
            player.addProperty("bonus", player["bonus"].asDouble + bonus["amount"].asDouble)
        }
        return json(JsonObject())
    }

    private fun pageUrl(request: RecordedRequest): MockResponse {
        val type = request.getHeader("urlType")?.takeIf { it.matches(Regex("\\w+")) } ?: return error(400, "Header urlType is missing")
        return json(JsonObject().apply {
            add("errorText", JsonNull.INSTANCE)
            add("urls", JsonObject().apply { addProperty("1", standIn.baseUrl + "web/" + type) })
        })
    }

    /** The multipart contact mail: every part must be there and the mail fields filled. */
    private fun sendMail(request: RecordedRequest): MockResponse {
        val type = request.getHeader("Content-Type").orEmpty()
        val boundary = type.substringAfter("boundary=", "").trim('"')
        if (!type.startsWith("multipart/") || boundary.isEmpty()) return error(400, "Expected a multipart body")
        val parts = request.body.clone().readUtf8().split("--$boundary").mapNotNull { part ->
            val name = Regex("name=\"([^\"]+)\"").find(part)?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        }.toMap()
        val required = listOf("firstName", "surName", "userName", "email", "topic", "message", "osVersion", "appVersion", "phoneVersion")
        required.firstOrNull { it !in parts }?.let { return error(400, "Part $it is missing") }
        listOf("firstName", "surName", "email", "message").firstOrNull { parts[it].isNullOrBlank() }
            ?.let { return error(400, "Polje $it je prazno.") }
        mails += parts
        return json(JsonObject())
    }

    private fun withSession(request: RecordedRequest, complete: Boolean = true, block: (Session) -> MockResponse): MockResponse {
        val session = sessionOf(request) ?: return error(401, "Sesija je istekla.")
        if (complete && !session.complete) return error(401, "Prijava nije dovršena.")
        return block(session)
    }

    private fun sessionOf(request: RecordedRequest) = sessionId(request)?.let { sessions[it] }

    private fun sessionId(request: RecordedRequest): String? =
        request.getHeader("Cookie")?.split(';')?.map { it.trim() }
            ?.firstOrNull { it.startsWith("VSESSION=") }?.substringAfter('=')?.takeIf { it.isNotEmpty() }

    private fun player(session: Session) = players.getValue(session.username)

    private fun RecordedRequest.jsonBody(): JsonObject? =
        runCatching { JsonParser.parseString(body.clone().readUtf8()).asJsonObject }.getOrNull()

    private fun json(body: JsonElement, code: Int = 200) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body))

    private fun error(code: Int, message: String, redirectUrl: String? = null) = json(JsonObject().apply {
        addProperty("status", code)
        addProperty("errorMessages", message)
        addProperty("isShowRedirect", redirectUrl != null)
        addProperty("redirectUrl", redirectUrl)
    }, code)

    private fun JsonObject.str(key: String): String = get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    private fun JsonObject.flag(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asBoolean == true

    private companion object {
        const val MAX_WRONG_CODES = 3
    }
}
