/*
 * Registers the live-data definitions: the jackpot repository and its tickers under one qualifier,
 * the jackpot ticker view model, and the hub and notification socket singletons.
 */
package app.di

import api.JackpotRepository
import app.jackpot.widget.JackpotTickerViewModel
import app.prefetch.WebMessagesViewModel
import network.HubService
import notifications.NotificationSocketManager
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ticker.TickerLifecycle

/**
 * Live data: the jackpot tickers under "JackpotDataHolder" (the engine the configuration asks for),
 * the jackpots row's view model, the account socket and the web-message banner's view model.
 */
val liveModule = module {
    // Caches whatever an unqualified JackpotRepository lookup returns and serves it under the
    // qualifier.
    single(named("JackpotDataHolder")) { get<JackpotRepository>() }
    // A factory, so tickers is read from the repository again on every lookup.
    factory<TickerLifecycle>(named("JackpotDataHolder")) { get<JackpotRepository>().tickers }
    viewModel<JackpotTickerViewModel> { JackpotTickerViewModelDefinition()(this, it) as JackpotTickerViewModel }

    singleOf(::HubService)
    single<NotificationSocketManager> { NotificationSocketManagerFactory()(this, it) }

    factory { WebMessagesViewModel() }
}
