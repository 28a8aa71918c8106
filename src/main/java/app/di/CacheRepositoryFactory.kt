package app.di

import notifications.NotificationSocketManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CacheRepositoryFactory : (Scope, ParametersHolder) -> NotificationSocketManager {
 override fun invoke(scope: Scope, it: ParametersHolder): NotificationSocketManager {
 // Both dependencies come from the scope; nothing is read from parameters.
 return NotificationSocketManager(dataPersistence = scope.get(), configurationRepository = scope.get()) }
}
