/*
 * Koin definition that builds a NavigationController from a context, an admin API and a manager
 * repository, each resolved by type in the scope.
 */
package app.di

import app.chat.NavigationController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NavigationControllerFactory : (Scope, ParametersHolder) -> NavigationController {
 override fun invoke(scope: Scope, it: ParametersHolder): NavigationController {
 // All three arguments resolve by type; call-site parameters are ignored.
 return NavigationController(
 context = scope.get(),
 adminApi = scope.get(),
 managerRepository = scope.get()
        ) }
}
