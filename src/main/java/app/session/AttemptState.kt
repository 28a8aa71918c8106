/*
 * Tags an attempt result as opened, an error, or a maximum-attempts failure.
 */
package app.session

class AttemptState(val type: AttemptStatus) {
    enum class AttemptStatus { OPENED, ERROR, MAX_ATTEMPTS_FAILURE }
}
