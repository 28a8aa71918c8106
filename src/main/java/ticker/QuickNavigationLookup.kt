/*
 * Holds one app-wide list of quick navigation items fetched from the network repository, and picks
 * from it the items the player may see. loadQuickNavigation must run before the list is useful:
 * until a load stores items, isEmpty reports true and filterAllowed returns an empty list.
 * filterAllowed reads the current list and the persisted login and hidden-product flags on every
 * call.
 */
package ticker

import api.NetworkRepository
import app.api.QuickNavigationItem
import app.startup.StartupCheck
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import kk.handleApiResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The quick navigation items (`vegas/quicknavigation/128`), loaded at the splash.
 */
object QuickNavigationLookup : KoinComponent, StartupCheck {

    private val networkRepository: NetworkRepository by inject()

    private val dataPersistence: DataPersistence by inject()

    /**
     * The whole list is replaced on each load and is never edited in place; the private setter
     * leaves loadQuickNavigation as its only writer.
     */
    var items: List<QuickNavigationItem> = emptyList()
        private set

    /**
     * Only the lambda passed to handleApiResult assigns items, so a load that does not reach that
     * lambda keeps the previous list.
     */
    suspend fun loadQuickNavigation() = networkRepository.getQuickNavigation().handleApiResult({ items = it.items })

    /**
     * True until a load stores a non-empty list; a response with no items keeps it true.
     */
    override fun isEmpty(): Boolean = items.isEmpty()

    /**
     * The items with these ids that the player may see: hidden products only where allowed, and
     * logged-in items only when logged in.
     */
    fun filterAllowed(ids: List<String>?): List<QuickNavigationItem> =
        ids.orEmpty().mapNotNull { id -> items.find { it.id == id } }
            .filter { !it.hiddenProd || dataPersistence.isHiddenProdEnabled() }
            .filter { !it.loggedInOnly || dataPersistence.isLoggedIn() }
}
