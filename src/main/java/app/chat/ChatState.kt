/*
 * The events the chat view model emits. UrlChat carries the page address and a chat type. Closed
 * carries no data and is what openChat emits when the bot is used.
 */
package app.chat

/**
 * What the chat button asks the main screen to do: open the URL chat in the web view, or start
 * the YM bot, which is closed ([Closed]).
 */
sealed class ChatState {
    data class UrlChat(val url: String, val chatType: String?) : ChatState()

    object Closed : ChatState()
}
