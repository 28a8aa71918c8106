/*
 * Creates a CountrySource for a Koin definition from one dependency looked up in the calling
 * scope, ignoring definition parameters.
 */
package app.di

import api.CountrySource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CountrySourceFactory : (Scope, ParametersHolder) -> CountrySource {
 override fun invoke(scope: Scope, it: ParametersHolder): CountrySource {
 // Resolves the sole constructor argument by inferred type; parameters are ignored.
 return CountrySource(scope.get()) }
}
