/*
 * Keeps an ordered list of providers, marks one as active and publishes the chosen provider with
 * its fetched games through selectedProvider. loadProviders fills the list, so it must run before
 * selectNext, selectPrevious or selectProvider have anything to act on, since each looks items up
 * in that list. Stepping finds the current provider's position, reports the new index to a
 * callback on the main thread, then hands the neighbour to selectProvider. selectProvider moves
 * the active flag and loads games on the IO dispatcher.
 */
package ui.providers2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ProviderResponseItem
import app.collection.ui.ProviderUI
import fortuna.vegas.android.data.model.GamesAdapterInfo
import fortuna.vegas.android.data.model.ProviderAdapterInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.GamesRepository
import ticker.ProviderLookup
import kk.fetchProviderGames
import kk.postOrSetValue

internal class ProviderSelectionViewModel(
    val identifier: String,
    private val gamesRepository: GamesRepository
) : ViewModel() {

    private var providers: List<ProviderResponseItem> = listOf()

    val uiState = ProviderAdapterInfo()

    val selectedProvider = MutableLiveData<ProviderUI?>(null)

    // Index of the active provider, or 0 when none is active.
    val activeIndex: Int
        get() {
            val index = providers.indexOfFirst { it.active }
            return if (index != -1) index else 0
        }

    fun getCurrentProvider() =
        selectedProvider.value?.provider

    /**
     * If the current provider is not in the list or is the last one, nothing happens and the
     * callback is not called.
     */
    fun selectNext(block: (Int) -> Unit): Job = viewModelScope.launch(Dispatchers.Default) {
        val position = providers.indexOf(getCurrentProvider())
        if (position != -1) {
            providers.getOrNull(position + 1)?.let {
                withContext(Dispatchers.Main) { block.invoke(position + 1) }
                selectProvider(it)
            }
        }
    }

    fun selectPrevious(block: (Int) -> Unit): Job = viewModelScope.launch(Dispatchers.Default) {
        val position = providers.indexOf(getCurrentProvider())
        if (position != -1) {
            // At position 0, getOrNull(-1) returns null, so stepping back stops at the first
            // provider.
            providers.getOrNull(position - 1)?.let {
                withContext(Dispatchers.Main) { block.invoke(position - 1) }
                selectProvider(it)
            }
        }
    }

    fun loadProviders(block: (ProviderAdapterInfo, Int) -> Unit): Job = viewModelScope.launch(Dispatchers.Default) {
        if (providers.isEmpty() && selectedProvider.value == null) {
            // On the first load the list is still empty, so this evaluates to 0 and the first
            // filtered provider is activated.
            val activeIndex = activeIndex
            val items = ProviderLookup.getRootProviders().filter { it.selectedProvider }.map { it.copy() }
            items.getOrNull(activeIndex)?.activate()
            providers = items
        }


        if (providers.isEmpty()) return@launch
        val activeProvider = providers[activeIndex]

        uiState.providers = providers

        withContext(Dispatchers.Main) {
            block.invoke(uiState, activeIndex)
        }
        // Skips a reload when the active provider is already the selected one, for example on a
        // repeat call after the first load.
        if (getCurrentProvider() != activeProvider)
            selectProvider(providers[activeIndex])
    }


    fun selectProvider(item: ProviderResponseItem): Job =
        viewModelScope.launch(context = Dispatchers.IO) {
            providers.firstOrNull { it.active }?.active = false
            // Matching uses equality, so item may be an equal but distinct instance, and the
            // posted value wraps item itself.
            val targetProvider = providers.firstOrNull { it == item } ?: return@launch
            targetProvider.active = true
            val fetchGameItems = fetchProviderGames(targetProvider.id, gamesRepository)

            val gamesUi = GamesAdapterInfo(
                items = fetchGameItems,
            )
            selectedProvider.postOrSetValue(ProviderUI(item, gamesUi))
        }
}
