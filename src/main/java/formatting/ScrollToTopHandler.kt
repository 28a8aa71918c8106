/*
 * One shared instance relays scroll requests from whoever asks to the lists collecting events.
 */
package formatting

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Asks the lists on screen to scroll to their top (re-selected tab, tapped title).
 */
class ScrollToTopHandler private constructor() {

    /** One request: [smooth] scrolling, [force] even when the list is already near the top. */
    data class Request(val smooth: Boolean, val force: Boolean)

    /**
     * Has no replay and one buffer slot. A request made while nothing collects is lost. When the
     * slot is full and a collector is still busy, tryEmit returns false and the request is
     * dropped.
     */
    private val requests = MutableSharedFlow<Request>(extraBufferCapacity = 1)

    val events: SharedFlow<Request> get() = requests

    fun scrollToTop(smooth: Boolean = true, force: Boolean = false) {
        requests.tryEmit(Request(smooth, force))
    }

    companion object {
        private val instance = ScrollToTopHandler()

        fun getInstance(): ScrollToTopHandler = instance
    }
}
