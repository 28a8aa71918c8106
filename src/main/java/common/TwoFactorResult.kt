/*
 * Completed carries nothing, and every other outcome is a Failed with its status.
 */
package common

/**
 * The answer to a two-factor code: [Failed] carries the HTTP status (200 = code accepted, go on
 * with the login; 409 = wrong code; 401 = the login must start again).
 */
sealed class TwoFactorResult {
    object Completed : TwoFactorResult()
    data class Failed(val code: Int) : TwoFactorResult()
}
