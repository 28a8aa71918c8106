/*
 * Either Sent, a singleton, or ErrorMessage carrying the text to show.
 */
package fortuna.vegas.android.presentation.contact

/**
 * The outcome of sending the contact form.
 */
sealed class ContactState {
    object Sent : ContactState()
    data class ErrorMessage(val message: String) : ContactState()
}
