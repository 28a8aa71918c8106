/*
 * Builds a BloomReachHelperImpl for a Koin definition from the scope's ClientService and ignores
 * the definition parameters.
 */
package app.di

import api.ClientService
import app.analytics.bloomreach.BloomReachHelperImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Being a function type, an instance can be given wherever Koin takes a definition lambda.
 */
class BloomReachHelperFactory : (Scope, ParametersHolder) -> BloomReachHelperImpl {
 override fun invoke(scope: Scope, it: ParametersHolder): BloomReachHelperImpl {
 // The explicit type argument fixes resolution to ClientService, whatever the constructor accepts.
 return BloomReachHelperImpl(scope.get<ClientService>()) }
}
