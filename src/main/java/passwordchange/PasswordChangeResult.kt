/*
 * Six field results come first, followed by two outcomes and CLEAR_ALL.
 */
package passwordchange

/**
 * What the password change form shows: a field's check that failed, the request's outcome, or
 * [CLEAR_ALL] (the errors are cleared while the request runs).
 */
enum class PasswordChangeResult {
    OLD_PASSWORD,
    NEW_PASSWORD,
    NEW_LENGTH,
    NEW_INVALID,
    NEW_CONFIRM,
    CONFIRM_INVALID,
    SUCCESS,
    FAILURE,
    CLEAR_ALL,
}
