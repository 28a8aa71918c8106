/*
 * Runs the network exchange for one request: it writes the headers, writes the body when the
 * method permits one, then reads the response headers and attaches a response body. The local
 * responseBuilder, invokeStartEvent and sendRequestException carry state from the write phase to
 * the read phase. It handles Expect: 100-continue, duplex bodies, informational responses,
 * WebSocket upgrades, Connection: close and empty-body status codes. A write failure recorded on
 * the exchange does not end the call at once. The response is still read, and if that read also
 * fails, the write exception is thrown with the read exception suppressed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.http.intercept

import java.io.IOException
import java.net.ProtocolException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.EMPTY_RESPONSE
import okhttp3.internal.http.HttpMethod
import okhttp3.internal.http.RealInterceptorChain
import okhttp3.internal.http2.ConnectionShutdownException
import okio.buffer

class RequestExchangeInterceptor(private val webSocket: Boolean) : Interceptor {

    /**
     * Matches 100 and 102 to 199 only, so a 101 Switching Protocols response is not skipped and
     * can reach the WebSocket branch below.
     */
    private fun Int.isInformational() = this == 100 || this in 102..199

    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain as RealInterceptorChain

        // The chain must already carry an exchange; otherwise the double-bang throws a
        // NullPointerException before anything is written.
        val exchange = realChain.exchange!!

        val request = realChain.request

        val requestBody = request.body

        // Captured before the headers are written and reused for sentRequestAtMillis in both
        // response builds.
        val sentRequestMillis = System.currentTimeMillis()

        var invokeStartEvent = true

        var responseBuilder: Response.Builder? = null

        var sendRequestException: IOException? = null

        try {
            exchange.writeRequestHeaders(request)

            val permitsRequestBody = requestBody != null && HttpMethod.permitsRequestBody(request.method)

            if (permitsRequestBody) {
                // With "Expect: 100-continue" the response headers are read before any body is sent
                if ("100-continue".equals(request.header("Expect"), ignoreCase = true)) {
                    exchange.flushRequest()

                    // A null result means the server allowed the body to be sent, so the check
                    // below writes it; a non-null builder means the server answered early.
                    responseBuilder = exchange.readResponseHeaders(true)

                    exchange.responseHeadersStart()

                    invokeStartEvent = false
                }

                if (responseBuilder == null) {
                    // A duplex body is written to a sink that stays open so the caller can keep
                    // streaming, which is also why finishRequest is skipped for it below.
                    if (requestBody!!.isDuplex()) {
                        exchange.flushRequest()

                        val bufferedRequestBody = exchange.createRequestBody(request, true).buffer()

                        requestBody.writeTo(bufferedRequestBody)
                    } else {
                        val bufferedRequestBody = exchange.createRequestBody(request, false).buffer()

                        requestBody.writeTo(bufferedRequestBody)

                        // Closing the sink completes the non-duplex body before finishRequest is
                        // called.
                        bufferedRequestBody.close()
                    }
                } else {
                    // The body is never sent, so a non-multiplexed connection is blocked from
                    // carrying further exchanges.
                    exchange.noRequestBody()

                    if (!exchange.connection.isMultiplexed) {
                        exchange.noNewExchangesOnConnection()
                    }
                }
            } else {
                exchange.noRequestBody()

                invokeStartEvent = true
            }

            if (requestBody == null || !requestBody.isDuplex()) {
                exchange.finishRequest()
            }
        } catch (e: IOException) {
            sendRequestException = e

            // A shutdown exception is rethrown immediately, without trying to read a response.
            if (e is ConnectionShutdownException) {
                throw e
            }

            val hasFailure = exchange.hasFailure

            // When the exchange recorded no failure, the exception is rethrown; otherwise the code
            // goes on and tries to read whatever response the server sent.
            if (!hasFailure) {
                throw e
            }
        }

        try {
            if (responseBuilder == null) {
                // Called with false, so the builder is expected to be non-null here.
                responseBuilder = exchange.readResponseHeaders(false)!!

                if (invokeStartEvent) {
                    exchange.responseHeadersStart()

                    invokeStartEvent = false
                }
            }

            var networkResponse = responseBuilder!!.request(request)
                .handshake(exchange.connection.handshake())
                .sentRequestAtMillis(sentRequestMillis)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .build()

            var code = networkResponse.code

            // An informational response is skipped and the real response is read after it
            if (code.isInformational()) {
                responseBuilder = exchange.readResponseHeaders(false)!!

                if (invokeStartEvent) {
                    exchange.responseHeadersStart()
                }

                networkResponse = responseBuilder.request(request)
                    .handshake(exchange.connection.handshake())
                    .sentRequestAtMillis(sentRequestMillis)
                    .receivedResponseAtMillis(System.currentTimeMillis())
                    .build()

                code = networkResponse.code
            }

            exchange.responseHeadersEnd(networkResponse)

            val response = when {
                // A WebSocket upgrade gets an empty body so the response does not take over the
                // connection stream.
                webSocket && code == 101 -> networkResponse.newBuilder().body(EMPTY_RESPONSE).build()

                else -> networkResponse.newBuilder().body(exchange.openResponseBody(networkResponse)).build()
            }

            // Connection: close on either the request or the response stops the connection from
            // being reused.
            if ("close".equals(response.request.header("Connection"), true) || "close".equals(
                    response.header("Connection"), true
                )
            ) {
                exchange.noNewExchangesOnConnection()
            }

            // For example, a 204 with Content-Length 5 throws, while an unknown length of -1
            // passes.
            if ((code == 204 || code == 205) && (response.body?.contentLength() ?: -1L) > 0) {
                throw ProtocolException("HTTP $code had non-zero Content-Length: ${response.body?.contentLength()}")
            }

            return response
        } catch (e: IOException) {
            // The earlier send failure takes precedence, with the read failure attached to it as
            // suppressed.
            sendRequestException?.let {
                it.addSuppressed(e)

                throw it
            }

            throw e
        }
    }
}
