/*
 * Wraps OkHttp's newWebSocket: each open builds a request for the url and starts a new connection
 * that reports to the listener.
 */
package network

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Opens the account socket's WebSocket connections on the app's HTTP client.
 */
class HubService(private val client: OkHttpClient) {

    fun open(url: String, listener: WebSocketListener): WebSocket =
        client.newWebSocket(Request.Builder().url(url).build(), listener)
}
