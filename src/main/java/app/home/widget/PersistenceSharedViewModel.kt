/*
 * Supplies a page's widget list and the log-in state it depends on. The list comes from setWidgets
 * when an opener passed one, otherwise from the configuration for the index set by selectWidget,
 * which also pushes a fresh log-in reading into the LiveData. Observers feed each reading to
 * handleState, and reset sends a hide event through a companion flow that every instance's
 * getEvents shares.
 */
package app.home.widget

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.NetworkRepository
import app.carousel.CarouselVisibility
import app.config.ConfigurationRepository
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.data.model.Widget
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import session.SessionManager

/**
 * A tab page's rows (the configuration's widgets of the selected tab), the player's log-in state
 * the rows depend on, and the rows' events (the recent-wins ticker asking to be removed).
 */
class PersistenceSharedViewModel(
    private val sessionManager: SessionManager,
    private val networkRepository: NetworkRepository,
    private val persistence: DataPersistence,
) : ViewModel(), KoinComponent {

    private val configuration: ConfigurationRepository by inject()
    private var widgetIndex = 0
    /**
     * Seeded at construction, so a new observer receives the log-in state right away.
     */
    private val widgetState = MutableLiveData(persistence.isLoggedIn())
    /**
     * Null until the first handleState call, which only records the value.
     */
    private var handledState: Boolean? = null

    fun selectWidget(index: Int) {
        widgetIndex = index
        widgetState.value = persistence.isLoggedIn()
    }

    private var screenWidgets: List<Widget>? = null

    /**
     * A screen of widgets handed over by its opener (an additional screen) instead of a tab's.
     */
    fun setWidgets(widgets: List<Parcelable>) {
        // Entries that are not Widget are dropped; once set, this list wins over the tab index for
        // the instance's lifetime.
        screenWidgets = widgets.filterIsInstance<Widget>()
    }

    fun getWidgets(): List<Widget>? = screenWidgets ?: configuration.getWidgetsForTab(widgetIndex)

    fun getWidgetState(): LiveData<Boolean> = widgetState

    /** Runs [block] when the log-in state differs from the one handled last. */
    fun handleState(state: Boolean, block: () -> Unit) {
        // Example: calls with true, true, false run the block only on the third call.
        if (handledState != null && handledState != state) block()
        handledState = state
    }

    fun getEvents(): SharedFlow<CarouselVisibility> = events

    /** Both recent-wins tickers ran out of wins: the page drops the row. */
    fun reset() {
        viewModelScope.launch { events.emit(CarouselVisibility.Hide) }
    }

    private companion object {
        /** Shared by every instance: the ticker's instance is not the page's. */
        val events = MutableSharedFlow<CarouselVisibility>(extraBufferCapacity = 1)
    }
}
