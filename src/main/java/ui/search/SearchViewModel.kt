/*
 * Holds the latest casino search term as LiveData and a fixed grid layout of two columns of LARGE
 * items with 16 padding on all sides.
 */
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

    val searchQuery = MutableLiveData<String?>()

    val gridConfig = GamesAdapterInfo(
        false,
        spanCount = 2,
        itemDimension = ItemDimension.LARGE,
        padding = GamePadding(16, 16, 16, 16)
    )

    /**
     * Each call starts a coroutine that publishes the word and logs a casino_search event. The Job
     * is returned so the caller can cancel or await it.
     */
    fun searchCasinos(word: String): Job {
        return viewModelScope.launch {
            searchQuery.postOrSetValue(word)
            AnalyticsTracker.logEvent("casino_search") {
                param("search", word)
            }
        }
    }
}
