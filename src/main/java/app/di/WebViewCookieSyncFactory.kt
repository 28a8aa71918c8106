package app.di

import cookies.ApiInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ApiServiceFactory : (Scope, ParametersHolder) -> ApiInterceptor {
 override fun invoke(scope: Scope, it: ParametersHolder): ApiInterceptor {
 // Call-site parameters are ignored; the argument comes from the scope by type.
 return ApiInterceptor(scope.get()) }
}
