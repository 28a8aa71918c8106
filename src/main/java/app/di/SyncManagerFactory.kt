/*
 * Builds a SyncManager for Koin by resolving its five collaborators from the scope and passing
 * them by name. Because this is a class rather than an object, an instance must be created before
 * it can act as the factory.
 */
package app.di

import api.ClientService
import app.startup2.StartupSource
import cookies.SessionCookieJar
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.data.local.sharedpreferences.LogPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import session.SyncManager

class SyncManagerFactory : (Scope, ParametersHolder) -> SyncManager {
 /**
  * A missing definition for any of the five types makes Koin throw here, before the SyncManager is
  * constructed.
  */
 override fun invoke(scope: Scope, it: ParametersHolder): SyncManager {
 val api = scope.get<ClientService>()
 val repository = scope.get<StartupSource>()
 val preferences = scope.get<DataPersistence>()
 val cookieJar = scope.get<SessionCookieJar>()
 val logPreferences = scope.get<LogPreferences>()
 return SyncManager(
 api = api,
 repository = repository,
 preferences = preferences,
 cookieJar = cookieJar,
 logPreferences = logPreferences
         ) }
}
