package app.providers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fortuna.vegas.android.data.model.ProviderAdapterInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import enums.ProviderSize
import ticker.ProviderLookup

class ProvidersViewModel : ViewModel() {
    val adapterInfo = ProviderAdapterInfo(itemDimension = ProviderSize.MEDIUM)

    fun loadProviders(spanCount: Int, providersInitialized: (ProviderAdapterInfo) -> Unit): Job {
        return viewModelScope.launch(Dispatchers.Default) {
            adapterInfo.spanCount = spanCount
            // Providers are copied from the repository only once; later calls update the span count
            // and hand the providers already held to the callback.
            if (!adapterInfo.providers.isNullOrEmpty()) return@launch withContext(Dispatchers.Main) { providersInitialized(adapterInfo) }

            // Each item is copied so that clearing the background flag below changes only this
            // list's items, not the repository's own.
            val providerList = ArrayList(ProviderLookup.getRootProviders().map { it.copy() })
            providerList.forEach { it.showActiveItemBackground = false }
            adapterInfo.providers = providerList
            // The callback touches views, so it runs on Main.
            withContext(Dispatchers.Main) {
                providersInitialized(adapterInfo)
            }
        }
    }
}
