/*
 * refresh fetches games on the IO dispatcher inside the view model's scope, so the fetch is
 * cancelled when the view model is cleared.
 */
package content

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.bloomreach.AnalyticsEvent
import app.analytics.bloomreach.AnalyticsTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import repository.GamesRepository

/**
 * Shared content of the main screen: reloads the games on request, reports a failed game load and
 * sends content analytics.
 */
class ContentViewModel(
    private val gamesRepository: GamesRepository,
    private val tracker: AnalyticsTracker,
) : ViewModel() {

    /**
     * Carries Unit and no payload, so observers learn only that a reload failed.
     */
    private val error = MutableLiveData<Unit>()

    /** Set when a reload of the games failed. */
    val gameError: LiveData<Unit> get() = error

    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            // Uses postValue, which works from the background thread this runs on.
            gamesRepository.fetchGames { error.postValue(Unit) }
        }
    }

    fun trackEvent(event: AnalyticsEvent) = tracker.trackEvent(event)
}
