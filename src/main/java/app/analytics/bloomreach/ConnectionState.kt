/*
 * Tracks whether the analytics SDK can take events: Connect carries an identify event that arrived
 * before initialization, and Disconnected is the tracker's starting state.
 */
package app.analytics.bloomreach

sealed class ConnectionState {
    class Connect(val event: AnalyticsEvent): ConnectionState() {
        /**
         * Equal by event, so a StateFlow does not re-emit a Connect for the same user.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Connect) return false

            if (event != other.event) return false

            return true
        }

        override fun hashCode(): Int {
            return event.hashCode()
        }

        override fun toString(): String {
            return "Connect(event=$event)"
        }


    }
    object Disconnected : ConnectionState()
}
