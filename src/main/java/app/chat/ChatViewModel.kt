/*
 * Holds the chat state as flows: events for the screen, an unread counter and whether the bot is
 * open. openChat picks the bot or the URL chat from the configuration. setPendingMessage and
 * onUnreadCountChanged move the counter, and onResume brings back a badge of one for a pending
 * message whose count was cleared.
 */
package app.chat

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.config.ConfigurationRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The chat button: opens the YM bot or the URL chat as the configuration says, keeps the unread
 * count for the badge and whether the bot is open.
 */
class ChatViewModel(private val configurationRepository: ConfigurationRepository) : ViewModel(),
    DefaultLifecycleObserver {
    /**
     * With no collector an emitted event is simply discarded. With slow collectors, up to four
     * events wait in the buffer before tryEmit fails and drops the rest.
     */
    private val events = MutableSharedFlow<ChatState>(extraBufferCapacity = 4)
    private val unread = MutableStateFlow(0)
    private val botOpen = MutableStateFlow(false)
    private var pendingMessage: String? = null

    val eventFlow: SharedFlow<ChatState> = events
    val unreadMessages: StateFlow<Int> = unread
    val botState: StateFlow<Boolean> = botOpen

    fun openChat() {
        if (configurationRepository.isYmChatEnabled()) {
            botOpen.value = true
            events.tryEmit(ChatState.Closed)
        } else {
            // The URL is read from the configuration on every press, and the type is always
            // "vegas_chat".
            events.tryEmit(ChatState.UrlChat(configurationRepository.getChatUrl(), URL_CHAT_TYPE))
        }
    }

    /** A bot message that arrived while the bot was closed counts as unread; null clears it. */
    fun setPendingMessage(message: String?) {
        pendingMessage = message
        if (message == null) {
            botOpen.value = false
            unread.value = 0
        } else {
            // Each non-null message adds one, so three messages give a badge of 3.
            unread.value += 1
        }
    }

    fun onUnreadCountChanged(count: Int?) {
        // An external count replaces the counter, and null counts as zero.
        unread.value = count ?: 0
    }

    /** The URL chat page is shown: its messages are read. */
    fun markChatRead() = onUnreadCountChanged(null)

    override fun onResume(owner: LifecycleOwner) {
        // There is nothing to restore when no message is pending and the bot is closed.
        if (pendingMessage == null && !botOpen.value) return
        // If a message is pending but its count was cleared, for example by markChatRead, the
        // badge comes back as 1.
        if (pendingMessage != null && unread.value == 0) unread.value = 1
    }

    companion object {
        const val URL_CHAT_TYPE = "vegas_chat"
    }
}
