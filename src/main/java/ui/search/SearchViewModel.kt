package ui.search

import analytics.AnalyticsTracker
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.ItemDimension
import kk.postOrSetValue
import fortuna.vegas.android.data.model.GamePadding
import fortuna.vegas.android.data.model.GamesAdapterInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SearchViewModel : ViewModel() {

    /**
     * Holds the search word itself, not a result list.
     */
    val searchResults = MutableLiveData<String?>()

    val gridConfig = GamesAdapterInfo(
        false,
        spanCount = 2,
        showHeader = false,
        itemDimension = ItemDimension.LARGE,
        padding = GamePadding(16, 16, 16, 16)
    )

    /**
     * Returns the Job so the caller can cancel or await it; viewModelScope also cancels it when
     * the ViewModel is cleared.
     */
    fun searchCasinos(word: String): Job {
        return viewModelScope.launch {
            searchResults.postOrSetValue(word)
            AnalyticsTracker.logEvent("casino_search") {
                param("search", word)
            }
        }
    }
}
