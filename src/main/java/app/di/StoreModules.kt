/*
 * Registers Koin factories that hand out view models and stores keyed by a string identifier. Each
 * factory reads the identifier as its first definition parameter, so callers must pass it with
 * parametersOf, and any repository or persistence is resolved from the scope. Instead of building
 * fresh objects, the lookups keep one instance per identifier and type in the lists on AppModules.
 * Repeated resolutions with the same identifier therefore share state.
 */
package app.di

import account.AccountStore
import categories.CategoryViewModel
import chat.ChatStore
import hero.banner.HeroBannerViewModel
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import app.category.widget.GamesViewModel as GameListViewModel
import app.category.widget.GamesViewModel
import org.koin.core.module.Module
import ui.providers2.ProviderSelectionViewModel
import repository.GamesRepository
import token.TokenStore

internal object StoreModules : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.run {
            // Destructuring takes the first parameter as a String; resolving with no parameters
            // makes Koin throw because index 0 is missing.
            factory { (identifier: String) -> getHeroBannerViewModel(identifier, get()) }
            factory { (identifier: String) -> getTokenStore(identifier) }
            factory { (identifier: String) -> getCategoryViewModel(identifier) }
            factory { (identifier: String) -> getGamesViewModel(identifier, get()) }
            factory { (identifier: String) -> getChatStore(identifier, get()) }
            factory { (identifier: String) -> getProviderSelectionViewModel(identifier, get()) }
            factory { (identifier: String) -> getAccountStore(identifier, get()) }
        }
    }

    fun getCategoryViewModel(identifier: String) = findOrCreateCategory(identifier)
    /**
     * The repository argument is only used when no cached instance exists; on a cache hit the one
     * passed in is discarded.
     */
    fun getAccountStore(identifier: String, repository: GamesRepository) = findOrCreateAccount(identifier, repository)
    fun getGamesViewModel(identifier: String, repository: GamesRepository) = findOrCreateGames(identifier, repository)
    fun getHeroBannerViewModel(identifier: String, persistence: DataPersistence) = findOrCreateHeroBanner(identifier, persistence)
    fun getTokenStore(identifier: String) = findOrCreateToken(identifier)
    /**
     * GameListViewModel is an alias of GamesViewModel, yet it caches in gameListViewModels,
     * separate from gamesList. The same identifier therefore yields two distinct instances across
     * these two lookups.
     */
    fun getGameListViewModel(identifier: String, repository: GamesRepository) = findOrCreateGameList(identifier, repository)
    fun getProviderSelectionViewModel(identifier: String, repository: GamesRepository) = findOrCreateProviderSelection(identifier, repository)
    fun getChatStore(identifier: String, repository: GamesRepository) = findOrCreateChat(identifier, repository)

    // Each lookup reuses the cached instance for the identifier, or creates one and caches it.
    private fun findOrCreateCategory(identifier: String) = AppModules.categoryList.firstOrNull { it.identifier == identifier } ?: CategoryViewModel(identifier).also {
        AppModules.categoryList.add(it)
    }

    /**
     * The scan is linear and returns the first match, and this object only appends. For example,
     * two calls with "home" return the same AccountStore built on the first call.
     */
    private fun findOrCreateAccount(identifier: String, repository: GamesRepository) = AppModules.accountStores.firstOrNull { it.identifier == identifier } ?: AccountStore(identifier, repository).also {
        AppModules.accountStores.add(it)
    }

    private fun findOrCreateGames(identifier: String, repository: GamesRepository) = AppModules.gamesList.firstOrNull { it.identifier == identifier } ?: GamesViewModel(identifier, repository).also {
        AppModules.gamesList.add(it)
    }

    /**
     * Each type has its own list, so one identifier string can map to a HeroBannerViewModel and a
     * TokenStore independently.
     */
    private fun findOrCreateHeroBanner(identifier: String, persistence: DataPersistence) = AppModules.heroBannerList.firstOrNull { it.identifier == identifier } ?: HeroBannerViewModel(identifier, persistence).also {
        AppModules.heroBannerList.add(it)
    }

    private fun findOrCreateToken(identifier: String) = AppModules.tokenList.firstOrNull { it.identifier == identifier } ?: TokenStore(identifier).also {
        AppModules.tokenList.add(it)
    }
    private fun findOrCreateGameList(identifier: String, repository: GamesRepository) = AppModules.gameListViewModels.firstOrNull { it.identifier == identifier } ?: GameListViewModel(identifier, repository).also {
        AppModules.gameListViewModels.add(it)
    }
    private fun findOrCreateProviderSelection(identifier: String, repository: GamesRepository) = AppModules.providerList.firstOrNull { it.identifier == identifier } ?: ProviderSelectionViewModel(identifier, repository).also {
        AppModules.providerList.add(it)
    }
    /**
     * As with the others, the first ChatStore created for an identifier keeps the repository it
     * was given.
     */
    private fun findOrCreateChat(identifier: String, repository: GamesRepository) = AppModules.chatList.firstOrNull { it.identifier == identifier } ?: ChatStore(identifier, repository).also {
        AppModules.chatList.add(it)
    }
}
