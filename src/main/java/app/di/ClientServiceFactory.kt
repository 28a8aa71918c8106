/*
 * Supplies Koin with a ClientService built from six scope dependencies matched by their inferred
 * parameter types. Being an object, one factory instance serves every registration.
 */
package app.di

import api.ClientService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object ClientServiceFactory : (Scope, ParametersHolder) -> ClientService {
 override fun invoke(scope: Scope, it: ParametersHolder): ClientService {
 // The third argument takes the definition qualified "Retrofit"; the others resolve unqualified by
 // type.
 return ClientService(
 scope.get(), scope.get(), scope.get(named("Retrofit")),
 scope.get(), scope.get(), scope.get()) }
}
