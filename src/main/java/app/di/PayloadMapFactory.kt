/*
 * Produces the chat payload map from ConfigurationRepository and DataPersistence resolved by type;
 * the passed parameters are ignored.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import java.util.HashMap

internal object PayloadMapFactory : (Scope, ParametersHolder) -> HashMap<String, Any?> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = ChatModule.payloadOf(scope.get(), scope.get())
}
