package app.prefetch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.WebMessageItem
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ticker.TickerService

class PrefetchViewModel : ViewModel() {

    var events: MutableSharedFlow<List<WebMessageItem>> = MutableSharedFlow(replay = 1)
        private set

    init {
        load()
    }

    /**
     * Each call emits the full current list from TickerService; it is also called on creation so
     * observers get an initial list.
     */
    fun load() {
        viewModelScope.launch {
            events.emit(TickerService.items())
        }
    }

    fun prefetch(position: Int) {
        viewModelScope.launch {
            // load() runs only after fetch returns, so the emitted list reflects the fetched
            // position.
            TickerService.fetch(position)
            load()
        }
    }

}
