/*
 * Caches the game providers and builds the provider views the app shows. syncProviders replaces
 * the list and drops hidden providers unless they are allowed. loadGameIds must follow it: it
 * resolves game ids, folds grouped child providers into their parents and flags the children, so
 * getRootProviders returns only parents and ungrouped providers. The load methods then turn root
 * providers into filter items with counts on IO and hand them back on the main thread.
 */
package ticker

import app.api.ProviderResponseItem
import app.model.GameCategoryType
import app.config.ConfigurationRepository
import app.currency.FilterController
import kk.handleApiResult
import repository.GamesRepository
import app.startup.StartupCheck
import app.translations.TranslationRepository
import api.NetworkRepository
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.data.model.GameCategoryItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object ProviderLookup : KoinComponent, StartupCheck {

    /**
     * Has a public setter; loadGameIds also changes the items in place rather than replacing the
     * list.
     */
    var providers: List<ProviderResponseItem> = listOf()

    private val networkRepository: NetworkRepository by inject()

    private val configurationRepository: ConfigurationRepository by inject()

    private val gamesRepository: GamesRepository by inject()

    private val dataPersistence: DataPersistence by inject()

    /**
     * Example: a group P over C1 and C2, with P holding games 1 and 2, C1 holding game 3 and C2
     * unknown, leaves P with games 1, 2 and 3 and childrenIds C1 and C2, and flags C1 as a child
     * of P. A second call merges the children again, so the parent lists grow.
     */
    suspend fun loadGameIds() {
        // Resolve every provider's ids before merging, so the merge below copies resolved child
        // ids; a null list counts as empty.
        providers.forEach { it.gameIds = gamesRepository.resolveGameIds(it.gameIds ?: listOf()) }
        val groups = configurationRepository.getGroupProviders()
        // Merge the games of grouped child providers into their parent provider.
        providers.forEach { parentProvider ->
            groups.find { it.parent == parentProvider.id }?.let { map ->
                val childrenIds = map.children
                // Parent ids come first, then each child's in group order; duplicates are not
                // removed, and unknown child ids add nothing.
                parentProvider.gameIds =
                    (parentProvider.gameIds ?: listOf()) + childrenIds.flatMap { findProvider(it)?.gameIds ?: listOf() }
                parentProvider.selectedGames =
                    (parentProvider.selectedGames ?: listOf()) + childrenIds.flatMap { findProvider(it)?.selectedGames ?: listOf() }
                parentProvider.topJackpotGames =
                    (parentProvider.topJackpotGames ?: listOf()) + childrenIds.flatMap { findProvider(it)?.topJackpotGames ?: listOf() }
                parentProvider.childrenIds = childrenIds
            }
        }
        // Flagging children is what removes them from getRootProviders; a provider listed in
        // several groups takes the first matching group's parent.
        providers.forEach { game ->
            groups.firstOrNull { group ->
                group.children.contains(game.id)
            }?.let {
                game.isChild = true
                // isParent holds the parent's id, which getProviderName uses to show the parent's
                // name.
                game.isParent = it.parent
            }
        }
    }

    /**
     * Linear search by id that also prints the match on every call; it gives null when no provider
     * has the id.
     */
    fun findProvider(id: String) =
        providers.find {
            it.id == id
        }.also { println("NATIVE_LOGGER: ${it?.name}, games: ${it?.gameIds}") }

    /**
     * Keeps the order of providers, not the order of ids.
     */
    fun filterProviders(ids: List<String>) = providers.filter { it.id in ids }

    override fun isEmpty(): Boolean = providers.isEmpty()

    /**
     * Unknown ids and providers with no game ids both give an empty list.
     */
    fun getGameIds(providerId: String) = providers.find {
        it.id == providerId
    }?.gameIds ?: listOf()

    /**
     * Children are excluded, so a child's jackpot flag is not reported on its own.
     */
    fun getJackpotProviderIds(): List<String> = getRootProviders().filter { it.jackpotAvailable }.map { it.id }

    fun getRootProviders(): List<ProviderResponseItem> = providers.filter { !it.isChild }

    /**
     * Gives 0 for an unknown id or a provider without game ids.
     */
    fun countGames(providerId: String) =
        providers.find {
            it.id == providerId
        }?.gameIds?.size ?: 0

    /**
     * A child shows its parent's name; an unknown id or a missing parent gives an empty string.
     */
    fun getProviderName(id: String): String = providers.find { it.id == id }?.let { if (it.isChild) findProvider(it.isParent ?: "")?.name ?: "" else it.name } ?: ""

    /**
     * Returns the root providers that are selected, directly or through a child, with their games
     * cut down to the filter controller's items.
     */
    fun loadProviders(block: (List<GameCategoryItem>) -> Unit) {
        // Each call starts its own scope, so the work is not cancelled with the caller.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            // This local list shadows the property. It holds the controller's provider-type filter
            // items, whose ids are matched against game ids below and whose providerId names a
            // provider.
            val providers =
                FilterController.getInstance().getItemsByType(GameCategoryType.PROVIDER)
            val providerIds = providers.mapNotNull {
                it.providerId
            }
            val items =
                providers.map {
                    it.id
                }
            // Selected ids combine the providers of those items with the identifiers of the
            // provider filters, without duplicates.
            val selectedIds = (providerIds + FilterController.getInstance().getFilterItems().filter {
                it.type == GameCategoryType.PROVIDER
            }
                .map {
                    it.identifier
                }
                ).distinct()

            // Keep a root provider when it or any of its children is selected.
            val categories =
                getRootProviders().filter { provider ->
                    val childrenIds = provider.childrenIds ?: listOf()
                    val isSelected = selectedIds.contains(provider.id)
                    // Example: with C1 selected, a root P with children C1 and C2 is kept.
                    val hasSelectedChild = selectedIds.any { childrenIds.contains(it) }
                    isSelected || hasSelectedChild
                }.map {
                    it.toGameCategoryItem()
                }.onEach { provider ->
                    provider.gameIds = provider.gameIds.filter { items.contains(it) }
                    // count is the number of items fetchGameItems returns, which can be less than
                    // the number of ids kept.
                    provider.count = gamesRepository.fetchGameItems(provider.gameIds).size
                }

            withContext(Dispatchers.Main) {
                block(categories)
            }
        }
    }

    /**
     * Covers all root providers, selected or not.
     */
    fun loadProviderCounts(block: (List<GameCategoryItem>) -> Unit) {
        CoroutineScope(Job() + Dispatchers.IO).launch {
            val categories =
                getRootProviders().map {
                    it.toGameCategoryItem()
                }.onEach {
                    // Drop ids that fetchGameItems returns no item for, then count from a second
                    // fetch.
                    val items = gamesRepository.fetchGameItems(it.gameIds).map { it.id }
                    // Example: games a, b and c, with items found only for a and c, leave games a
                    // and c and a count of 2.
                    it.gameIds = it.gameIds.filter { items.contains(it) }
                    it.count = gamesRepository.fetchGameItems(it.gameIds).size
                }
            // The callback always runs on the main thread.
            withContext(Dispatchers.Main) {
                block(categories)
            }
        }
    }

    /**
     * A null id is never contained.
     */
    fun containsProvider(id: String?) = id != null && providers.map { it.id }.contains(id)

    /**
     * A null or unknown id is treated as hidden.
     */
    fun isProviderHidden(id: String?) = id?.let { i ->
        providers.find { it.id == i }
    }?.hiddenProd ?: true

    /**
     * Example: ids P and X, with a group P over C1 and C2, give C1, C2, P, X. Only one level of
     * children is expanded, and duplicates across ids are kept.
     */
    fun collectChildren(providerIds: List<String>): List<String> {
        val providers = configurationRepository.getGroupProviders()
        val allProviders = mutableListOf<String>()
        providerIds.forEach { id ->
            allProviders.addAll(providers.find { group -> group.parent == id }?.children?.union(listOf(id)) ?: listOf(id))
        }
        return allProviders
    }

    suspend fun syncProviders(block: (String?) -> Unit) {
        // providers is replaced only on success and is left unchanged on errors; block is called only
        // for errors.
        networkRepository.getProviders().handleApiResult(
            { providers ->
                this.providers = providers.let {
                    // Names containing "iOS" are dropped even when hidden providers are allowed.
                    if (dataPersistence.isHiddenProdEnabled()) it else it.filter { it.hiddenProd.not() }
                }.filter { item -> !item.name.contains("iOS") }
            },
            onNoConnection = {
                block(TranslationRepository.translate("main.connection.unavailable"))
            },
            onError = { _, _ ->
                block(null)
            }
        )
    }
}
