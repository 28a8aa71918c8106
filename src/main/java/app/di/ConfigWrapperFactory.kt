/*
 * Creates a ConfigWrapper around the scope's chat API for use as a Koin definition, ignoring
 * definition parameters.
 */
package app.di

import api.ConfigWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ConfigWrapperFactory : (Scope, ParametersHolder) -> ConfigWrapper {
 override fun invoke(scope: Scope, it: ParametersHolder): ConfigWrapper {
 // The only dependency, resolved by the declared type of chatApi.
 return ConfigWrapper(chatApi = scope.get()) }
}
