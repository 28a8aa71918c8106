/*
 * Each text is a property the implementer supplies; the error info comes in three variants,
 * general, invalid ticket and daily limit, so screens can pick the matching one.
 */
package app.logging

/** The translated texts of the ticket deposit screens. */
interface ResourceStrings {
    val scanInfo: String
    val pinButton: String
    val pinTitle: String
    val pinInfo: String
    val ticketIdHint: String
    val codeHint: String
    val depositButton: String
    val scanButton: String
    val formInvalidInput: String
    val successTitle: String
    val successInfo: String
    val errorTitle: String
    val errorInfo: String
    val errorInfoInvalidTicket: String
    val errorInfoDailyLimit: String
    val depositAgainButton: String
}
