package app.di

import api.ContentSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SingleWrapperFactory : (Scope, ParametersHolder) -> ContentSource {
 override fun invoke(scope: Scope, it: ParametersHolder): ContentSource {
 // Resolves the sole constructor argument by inferred type; parameters are ignored.
 return ContentSource(scope.get()) }
}
