/*
 * Builds a Retrofit client with only retry switched on, leaving logging, verbose logging and
 * caching off, as a Koin factory.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object RetryNetworkClientFactory : (Scope, ParametersHolder) -> Retrofit {
 override fun invoke(scope: Scope, it: ParametersHolder): Retrofit {
 // The three leading arguments are resolved from the Koin scope by createRetrofit's parameter
 // types.
 return createRetrofit(scope.get(), scope.get(), scope.get(), isLoggingEnabled = false, isVerboseLoggingEnabled = false, isCachingEnabled = false, isRetryEnabled = true) }
}
