/*
 * Carries one state change of the account socket to its listeners, with an optional reason text;
 * the nested Status enum lists the four states a connection can report.
 */
package socket

/**
 * A change of the account socket's state; [message] carries the server's or the connection's
 * reason for an ERROR or a CLOSED.
 */
data class SocketEvent(val type: Status, val message: String? = null) {

    enum class Status {
        /** Connected and the STOMP session accepted: topics may be subscribed. */
        OPENED,
        /** The connection dropped; a reconnect follows while attempts remain. */
        CLOSED,
        /** The server answered with a STOMP ERROR frame. */
        ERROR,
        /** Every reconnect attempt failed; the client stops trying. */
        MAX_ATTEMPTS_FAILURE
    }
}
