/*
 * Builds a ConfigRepository from the API, analytics service and account manager in the calling
 * scope. Each invoke makes a new instance, and the definition kind it is registered under decides
 * how often it runs.
 */
package app.di

import api.ConfigRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ConfigRepositoryFactory : (Scope, ParametersHolder) -> ConfigRepository {
 override fun invoke(scope: Scope, it: ParametersHolder): ConfigRepository {
 // Named arguments, so each value resolves by its parameter's declared type.
 return ConfigRepository(
 api = scope.get(),
            analyticsService = scope.get(),
            accountManager = scope.get()
        ) }
}
