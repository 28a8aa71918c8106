/*
 * Registers the games area's Koin definitions: shared singletons for the engine, helper, live
 * feed, cookie sync and both web view services, plus per-lookup and per-screen view models.
 */
package app.di

import cookies.WebViewCookieSync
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
import realtime.LiveDealerFeed
import ui.search.SearchViewModel
import webview.WebViewService

/**
 * The games area: launching and playing games, the live dealer feed, the web views' cookies and
 * addresses, and the view models of the see-all, search and filter screens.
 */
val gamesModule = module {
    single { GameEngine() }
    single { GameHelper(get(), get(), get()) }
    // Registered with factory rather than viewModel, so every lookup builds a new
    // GameUrlViewModel.
    factory<GameUrlViewModel> { GameUrlViewModelDefinition()(this, it) as GameUrlViewModel }
    single<LiveDealerFeed> { LiveDealerFeedFactory()(this, it) }
    single<WebViewCookieSync> { WebViewCookieSyncFactory()(this, it) }
    // Both WebViewService singletons share a type, and only the qualifier tells them apart, so
    // lookups must name WebView or Browser.
    single(named("WebView")) { WebViewService(androidContext(), get()) }
    single(named("Browser")) { WebViewService(androidContext(), get()) }

    // Both allgames and ui.games have a GamesViewModel, hence the fully qualified names here and
    // on the last line.
    viewModel<allgames.GamesViewModel> { AllGamesViewModelDefinition()(this, it) as allgames.GamesViewModel }
    viewModel { collection.CollectionsViewModel() }
    viewModel<AllProvidersViewModel> { AllProvidersViewModelFactory(this, it) as AllProvidersViewModel }
    viewModel<SearchViewModel> { SearchViewModelFactory(this, it) as SearchViewModel }
    viewModel<ui.games.GamesViewModel> { GamesViewModelDefinition()(this, it) as ui.games.GamesViewModel }
}
