/*
 * A single callback that takes the URL as a string.
 */
package chatbot

/**
 * A URL opened from the chat.
 */
interface ChatCallbacks {
    fun onOpenUrl(url: String)
}
