/*
 * A process-wide holder of the logged-in flag, false until setLoggedIn changes it.
 */
package userstate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop

/**
 * Publishes the logged-in state of the user to the screens that follow it.
 */
object UserStateBus {
    private val loggedIn = MutableStateFlow(false)
    /**
     * Until start is called, events skips the value current at collection time, so collectors see
     * only later changes.
     */
    private var started = false

    fun start() {
        started = true
    }

    fun setLoggedIn(value: Boolean) {
        loggedIn.value = value
    }

    /** The state on every change; the current value first once [start] was called. */
    fun events(): Flow<Boolean> = if (started) loggedIn else loggedIn.drop(1)
}
