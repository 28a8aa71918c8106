/*
 * Builds a YMChat for Koin by resolving the qualified payload map, DataPersistence and
 * ConfigurationRepository from the scope.
 */
package app.di

import com.yellowmessenger.ymchat.YMChat
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object ChatFactory : (Scope, ParametersHolder) -> YMChat {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        ChatModule.chatOf(scope.get(named("YmChatPayload")), scope.get(), scope.get())
}
