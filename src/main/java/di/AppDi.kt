/*
 * Declares two Koin modules for dependency injection. appModule registers app-wide singletons,
 * mostly exposed through their interfaces, and picks the debug log implementation. networkModule
 * builds the default Retrofit, derives each API service from a Retrofit chosen by qualifier name,
 * and registers repositories and the JSON and HTTP helpers. Every definition is a singleton that
 * Koin builds on first lookup, with constructor arguments resolved by type from the loaded
 * modules.
 */
package di

import android.util.Log
import api.ClientApi
import api.CountryApi
import api.CountryRepository
import api.GameApi
import api.GatewayApi
import api.JackpotApi
import api.JackpotRepository
import api.PamsApi
import api.PlayerApi
import api.VegasApi
import api.XmlApi
import api.XmlRepository
import app.config.AppConfigRepository
import app.config.ConfigurationRepository
import connection.Connection
import connection.ConnectionImpl
import deletion.DefaultDeleteRequestHandler
import deletion.DeleteRequestHandler
import fortuna.vegas.android.data.local.database.AppDatabase
import fortuna.vegas.android.data.local.sharedpreferences.LogPreferences
import jobs.JobManager
import dralalor.DatabaseDralaLor
import dralalor.DralaLor
import dralalor.NoOpDralaLor
import gameurl.Navigator
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import reporting.Reporter
import resources.AndroidResourceProvider
import resources.ResourceProvider
import retrofit2.Retrofit
import session.SessionRepository
import app.startup2.StartupRepository
import app.startup2.StartupSource
import app.storage.DatabaseStore
import app.storage.StoreContract
import app.di.ClientServiceFactory
import app.di.createRetrofit

object AppDi {
    val appModule = module {
        // Uses the database-backed log overlay only when logging is enabled in the preferences.
        fun chooseDebugLog(database: AppDatabase, prefs: LogPreferences): DralaLor {
            // The preference is read only when the DralaLor singleton is first resolved, so
            // changing it later has no effect until the process restarts.
            Log.i("LOGGER_ENABLED", prefs.isLoggerEnabled().toString())
            // Both branches return the DralaLor type, so consumers depend only on the interface
            // and never see which one was chosen.
            return if (prefs.isLoggerEnabled()) DatabaseDralaLor(database, prefs) else NoOpDralaLor()
        }

        // bind adds the interface as a second lookup type, so asking for either
        // ConfigurationRepository or AppConfigRepository returns the same single instance.
        singleOf(::AppConfigRepository) bind ConfigurationRepository::class
        singleOf(::DatabaseStore) bind StoreContract::class
        singleOf(::StartupRepository) bind StartupSource::class
        singleOf(::DefaultDeleteRequestHandler) bind DeleteRequestHandler::class
        singleOf(::ConnectionImpl) bind Connection::class
        singleOf(::AndroidResourceProvider) bind ResourceProvider::class

        //Logging
        singleOf(::chooseDebugLog)

        // These are registered under their concrete classes only, so callers must request Reporter
        // and JobManager directly.
        singleOf(::Reporter)
        singleOf(::JobManager)
    }

    val networkModule = module {
        // The three get() calls are resolved by type when this Retrofit is first requested. The
        // qualifier name must match the one used by the lookups below.
        single(named("Retrofit")) { createRetrofit(get(), get(), get(), false, false, false, false) }

        // Each service interface is created once from the named Retrofit. If the qualifier is not
        // registered, Koin throws when the service is first resolved, not when the module loads.
        single { get<Retrofit>(named("Retrofit")).create(GameApi::class.java) }
        single { get<Retrofit>(named("Retrofit")).create(PlayerApi::class.java) }
        single { get<Retrofit>(named("Retrofit")).create(JackpotApi::class.java) }
        single { get<Retrofit>(named("Retrofit")).create(ClientApi::class.java) }
        single { get<Retrofit>(named("Retrofit")).create(VegasApi::class.java) }
        // These lookups use other qualifiers than the default. Each name must be registered in a
        // loaded module before these services are first requested.
        single { get<Retrofit>(named("XmlRetrofit")).create(XmlApi::class.java) }
        single { get<Retrofit>(named("CountryRetrofit")).create(CountryApi::class.java) }
        single { get<Retrofit>(named("PamsRetrofit")).create(PamsApi::class.java) }
        single { get<Retrofit>(named("NewGatewayRetrofit")).create(GatewayApi::class.java) }

        singleOf(::JackpotRepository)
        singleOf(::SessionRepository)
        singleOf(::Navigator)
        singleOf(::defaultGson)
        singleOf(::defaultClient)
        singleOf(::converterFactory)
        singleOf(::XmlRepository)
        // ClientServiceFactory is passed as the definition itself. Koin invokes it with the scope
        // and parameters to build the instance on first lookup.
        single(definition = ClientServiceFactory)
        singleOf(::CountryRepository)
    }
}
