package app.di

import realtime.JsonParser
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DefaultStoreFactory : (Scope, ParametersHolder) -> JsonParser {
 override fun invoke(scope: Scope, it: ParametersHolder): JsonParser {
 // Takes no dependencies and builds a new JsonParser on each invocation.
 return JsonParser() }
}
