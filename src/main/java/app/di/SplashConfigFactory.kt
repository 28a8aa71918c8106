/*
 * Koin definition that builds a SplashConfig from a configuration repository, a preference manager
 * and a client API, each resolved by type; call-site parameters are ignored.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import splash.SplashConfig

class SplashConfigFactory : (Scope, ParametersHolder) -> SplashConfig {
    override fun invoke(scope: Scope, it: ParametersHolder): SplashConfig {
        // Four dependencies resolved by parameter type; construction fails if any binding is
        // absent.
        return SplashConfig(
            configurationRepository = scope.get(),
            preferenceManager = scope.get(),
            clientApi = scope.get()
        )
    }
}
