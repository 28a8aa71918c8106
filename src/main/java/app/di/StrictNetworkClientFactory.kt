/*
 * Builds a Retrofit client with retry on and logging, verbose logging and caching off; the flags
 * match RetryNetworkClientFactory.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object StrictNetworkClientFactory : (Scope, ParametersHolder) -> Retrofit {
 override fun invoke(scope: Scope, it: ParametersHolder): Retrofit {
 // Each scope.get() takes its type from createRetrofit's matching parameter.
 return createRetrofit(scope.get(), scope.get(), scope.get(), isLoggingEnabled = false, isVerboseLoggingEnabled = false, isCachingEnabled = false, isRetryEnabled = true) }
}
