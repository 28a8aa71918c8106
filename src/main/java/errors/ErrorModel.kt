package errors

/**
 * An error the backend describes: its code and message.
 */
data class ErrorModel(val code: Int?, val message: String?)
