/*
 * Holds process-wide lists, one per store or view-model type, that live as long as this singleton
 * object. They are plain ArrayLists, so access from several threads needs outside synchronization.
 * gamesList and gameListViewModels hold the same element type but are separate lists.
 */
package app.di

import account.AccountStore
import app.category.widget.GamesViewModel
import categories.CategoryViewModel
import chat.ChatStore
import hero.banner.HeroBannerViewModel
import token.TokenStore
import ui.providers2.ProviderSelectionViewModel

/**
 * The identifier-keyed instances that [StoreModules] hands out, one list per type.
 */
internal object AppModules {
    val categoryList = mutableListOf<CategoryViewModel>()
    val accountStores = mutableListOf<AccountStore>()
    val gamesList = mutableListOf<GamesViewModel>()
    val heroBannerList = mutableListOf<HeroBannerViewModel>()
    val tokenList = mutableListOf<TokenStore>()
    val gameListViewModels = mutableListOf<GamesViewModel>()
    val providerList = mutableListOf<ProviderSelectionViewModel>()
    val chatList = mutableListOf<ChatStore>()
}
