/*
 * Publishes the current web messages through a shared flow: creation and every load emit
 * WebMessageLookup's items, and dismiss tells the lookup first, then reloads.
 */
package app.prefetch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.WebMessageItem
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ticker.WebMessageLookup

class WebMessagesViewModel : ViewModel() {

    /**
     * replay = 1 keeps the latest list, so a collector that subscribes later still gets one at
     * once.
     */
    var events: MutableSharedFlow<List<WebMessageItem>> = MutableSharedFlow(replay = 1)
        private set

    init {
        load()
    }

    /**
     * Each call emits the full current list from WebMessageLookup; it is also called on creation so
     * observers get an initial list.
     */
    fun load() {
        viewModelScope.launch {
            events.emit(WebMessageLookup.items())
        }
    }

    fun dismiss(id: Int) {
        viewModelScope.launch {
            // load() runs only after dismiss returns, so the emitted list leaves out the closed
            // message.
            WebMessageLookup.dismiss(id)
            load()
        }
    }

}
