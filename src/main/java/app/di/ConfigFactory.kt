/*
 * Gives Koin a YMConfig built from the "YmChatPayload" map, DataPersistence and
 * ConfigurationRepository; the call parameters are not used.
 */
package app.di

import com.yellowmessenger.ymchat.YMConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object ConfigFactory : (Scope, ParametersHolder) -> YMConfig {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        ChatModule.configOf(scope.get(named("YmChatPayload")), scope.get(), scope.get())
}
