/*
 * Builds a Retrofit client with only basic logging switched on, leaving verbose logging, caching
 * and retry off, as a Koin factory.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object LoggingNetworkClientFactory : (Scope, ParametersHolder) -> Retrofit {
 override fun invoke(scope: Scope, it: ParametersHolder): Retrofit {
 // Each scope.get() call takes its type from createRetrofit's matching parameter.
 return createRetrofit(scope.get(), scope.get(), scope.get(), isLoggingEnabled = true, isVerboseLoggingEnabled = false, isCachingEnabled = false, isRetryEnabled = false) }
}
