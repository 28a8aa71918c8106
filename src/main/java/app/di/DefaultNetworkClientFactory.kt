/*
 * Builds the plain Retrofit client with logging, verbose logging, caching and retry all switched
 * off, for use as a Koin factory.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object DefaultNetworkClientFactory : (Scope, ParametersHolder) -> Retrofit {
 override fun invoke(scope: Scope, it: ParametersHolder): Retrofit {
 // The three leading arguments come from the Koin scope, each typed by createRetrofit's parameter.
 return createRetrofit(scope.get(), scope.get(), scope.get(), isLoggingEnabled = false, isVerboseLoggingEnabled = false, isCachingEnabled = false, isRetryEnabled = false) }
}
