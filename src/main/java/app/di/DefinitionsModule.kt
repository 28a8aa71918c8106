/*
 * Registers app-wide singletons with Koin: a Room database, the preference stores, a widget
 * config, several named Retrofit clients, the chat API, and repositories and services built by
 * constructor reference.
 */
package app.di

import androidx.room.Room
import api.ChatApi
import api.JackpotSource
import api.NetworkRepository
import api.TickerService
import app.currency.CurrencyFormatter
import app.widget.config.CasinoTracker
import app.widget.config.WidgetConfig
import fortuna.vegas.android.data.local.database.AppDatabase
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.data.local.sharedpreferences.LogPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import repository.GamesRepository
import retrofit2.Retrofit
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

/**
 * The app's own definitions beside AppDi's modules: storage, market, services, and the view models
 * and factories of app/di and di.
 */
val definitionsModule = module {
    // As a single, the database for the file "vegas.db" is built on first request and shared
    // afterwards.
    single { Room.databaseBuilder(androidContext(), AppDatabase::class.java, "vegas.db").build() }
    single { DataPersistence(androidContext()) }
    single { LogPreferences(androidContext()) }
    // Registered only under the CasinoTracker type, so asking Koin for WidgetConfig itself doesn't
    // match this definition.
    single<CasinoTracker> { WidgetConfig() }

    // Each Retrofit client has its own qualifier, so several can coexist. The non-strict XML
    // converter tolerates elements the target classes don't declare.
    single(named("XmlRetrofit")) {
        createRetrofit(get(), get(), SimpleXmlConverterFactory.createNonStrict(), false, false, false, false)
    }
    single(named("CountryRetrofit"), definition = CachedNetworkClientFactory)
    single(named("PamsRetrofit"), definition = StrictNetworkClientFactory)
    single(named("NewGatewayRetrofit"), definition = RetryNetworkClientFactory)

    // Needs a Retrofit definition qualified "Retrofit" in some loaded module, because none of the
    // clients here carries that name.
    single { get<Retrofit>(named("Retrofit")).create(ChatApi::class.java) }
    single(definition = SplashConfigFactory())

    // singleOf calls the constructor and resolves each of its parameters by type from the graph.
    singleOf(::NetworkRepository)
    singleOf(::GamesRepository)
    singleOf(::CurrencyFormatter)
    singleOf(::TickerService)
    singleOf(::JackpotSource)
}
