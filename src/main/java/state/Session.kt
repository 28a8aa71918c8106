/*
 * Two outcomes of a failed session call: a response with an optional code and error body, or no
 * connection.
 */
package state

import fortuna.vegas.android.data.model.retrofit.response.error.ErrorResponse

/**
 * A failed session call handed to [session.SessionManager.handleError].
 */
sealed class Session {
    data class Failed(val code: Int?, val error: ErrorResponse?) : Session()
    object Offline : Session()
}
