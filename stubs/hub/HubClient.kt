// Part of the notification hub SDK stand-in (stubs/hub; the SDK is not served): only the members the app calls.
package hubclient

import app.response.HeaderTypeDeserializer
import app.response.NotificationDto
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map

/**
 * Stand-in for the notification hub SDK's client: it keeps the messages the account socket hands
 * it (newest first, one per id) instead of loading them from the hub's backend.
 */
object NotificationHubClient {

    private val gson = GsonBuilder().registerTypeAdapter(NotificationDto::class.java, HeaderTypeDeserializer()).create()
    private val store = MutableStateFlow<List<NotificationDto>>(emptyList())
    private var enabled = true
    private var configured = false

    val messages: StateFlow<List<NotificationDto>> = store.asStateFlow()

    /** The bell's count: messages not read yet. */
    val unreadCount = store.map { list -> list.count { it.read != true } }

    fun setEnabled(isEnabled: Boolean) {
        enabled = isEnabled
    }

    fun getStatus(): HubStatus = when {
        !enabled -> HubStatus.DISABLED
        configured -> HubStatus.READY
        else -> HubStatus.NOT_CONFIGURED
    }

    fun configure(baseUrl: String, tenant: String, appLinkHost: String, platform: String) {
        configured = baseUrl.isNotEmpty() && tenant.isNotEmpty() && appLinkHost.isNotEmpty() && platform.isNotEmpty()
    }

    /** One message or an array of them, as JSON; a message whose id is kept replaces it. */
    fun updateMessages(json: String) {
        val element = runCatching { JsonParser.parseString(json) }.getOrNull() ?: return
        val received = (if (element.isJsonArray) element.asJsonArray.toList() else listOf(element))
            .mapNotNull { gson.fromJson(it, NotificationDto::class.java) }
            .filter { it.id != null }
        if (received.isEmpty()) return
        store.value = (received.reversed() + store.value).distinctBy { it.id }
    }

    fun markRead(id: Long) {
        store.value = store.value.map { if (it.id == id) it.copy(read = true) else it }
    }

    fun delete(id: Long): Boolean {
        val before = store.value
        store.value = before.filter { it.id != id }
        return store.value.size != before.size
    }
}

enum class HubStatus { NOT_CONFIGURED, READY, DISABLED }

/** The texts the hub puts into betslip messages and elapsed times. */
object HubMessageTexts {
    var texts: List<String> = emptyList()
        private set

    fun setTexts(
        inspiredTicket: String, settledPrefix: String, settledWinning: String, settledLosing: String, settledVoided: String,
        now: String, yesterday: String, daysAgo: String, hoursAgo: String, minutesAgo: String
    ) {
        texts = listOf(inspiredTicket, settledPrefix, settledWinning, settledLosing, settledVoided, now, yesterday, daysAgo, hoursAgo, minutesAgo)
    }
}
