/*
 * Collects chat states from the activity's chat view model for as long as the calling coroutine
 * lives. A URL chat state becomes an OpenChat navigation event. A closed state clears the unread
 * count and starts the chatbot resolved from the activity's Koin scope. Every other state is
 * skipped.
 */
package fortuna.vegas.android.presentation.main

import app.chat.ChatState
import app.chat.ChatViewModel
import com.yellowmessenger.ymchat.YMChat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.getKoinScope

/**
 * Suspends while eventFlow keeps emitting, and only UrlChat and Closed states are handled.
 */
internal suspend fun collectChatEvents(activity: MainActivity) {
    val viewModel: ChatViewModel = activity.getChatViewModel()
    viewModel.eventFlow.collect { state ->
        when {
            state is ChatState.UrlChat -> {
                // The URL and chat type are forwarded unchanged; opening the chat is left to
                // whoever handles OpenChat.
                MainNavigator.navigate(MainEvent.OpenChat(state.url, state.chatType))
            }
            state == ChatState.Closed -> {
                // The unread-count reset and chatbot start run on the main dispatcher.
                withContext(Dispatchers.Main) {
                    activity.getChatViewModel().onUnreadCountChanged(null)
                    activity.getChatViewModel().onUnreadCountChanged(null)
                    // A failure starting the chatbot is printed and swallowed, so collection keeps
                    // going.
                    try {
                        // Resolved anew on every closed state, with no qualifier and no
                        // parameters.
                        activity.getKoinScope()
                            .get<YMChat>(YMChat::class, null, null)
                            .startChatbot(activity)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }
    }
}
