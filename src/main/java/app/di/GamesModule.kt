package app.di

import cookies.ApiInterceptor
import di.AllProvidersViewModelFactory
import di.SearchViewModelFactory
import game.GameEngine
import game.GameHelper
import gameurl.GameUrlViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import providers.AllProvidersViewModel
import realtime.JsonParser
import ui.search.SearchViewModel
import webview.WebViewService

/**
 * The games area: launching and playing games, the live dealer feed, the web views' cookies and
 * addresses, and the view models of the see-all, search and filter screens.
 */
val gamesModule = module {
    single { GameEngine() }
    single { GameHelper(get(), get(), get()) }
    factory<GameUrlViewModel> { TokenViewModelDefinition()(this, it) as GameUrlViewModel }
    single<JsonParser> { DefaultStoreFactory()(this, it) }
    single<ApiInterceptor> { ApiServiceFactory()(this, it) }
    single(named("WebView")) { WebViewService(androidContext(), get()) }
    single(named("Browser")) { WebViewService(androidContext(), get()) }

    viewModel<allgames.GamesViewModel> { PairServiceViewModelDefinition()(this, it) as allgames.GamesViewModel }
    viewModel { collection.CollectionsViewModel() }
    viewModel<AllProvidersViewModel> { AllProvidersViewModelFactory(this, it) as AllProvidersViewModel }
    viewModel<SearchViewModel> { SearchViewModelFactory(this, it) as SearchViewModel }
    viewModel<ui.games.GamesViewModel> { PairViewModelDefinition()(this, it) as ui.games.GamesViewModel }
}
