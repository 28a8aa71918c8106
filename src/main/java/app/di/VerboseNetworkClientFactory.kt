/*
 * Builds a Retrofit client with only verbose logging switched on, leaving basic logging, caching
 * and retry off, as a Koin factory.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object VerboseNetworkClientFactory : (Scope, ParametersHolder) -> Retrofit {
 override fun invoke(scope: Scope, it: ParametersHolder): Retrofit {
 // The three leading arguments come from the Koin scope, typed by createRetrofit's parameters.
 return createRetrofit(scope.get(), scope.get(), scope.get(), isLoggingEnabled = false, isVerboseLoggingEnabled = true, isCachingEnabled = false, isRetryEnabled = false) }
}
