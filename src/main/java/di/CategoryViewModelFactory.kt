/*
 * Creates a CategoryViewModel per call, handing it the GamesRepository resolved from the Koin
 * scope; the lookup throws if no GamesRepository is registered.
 */
package di

import androidx.lifecycle.ViewModel
import category.CategoryViewModel
import repository.GamesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CategoryViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel = CategoryViewModel(scope.get<GamesRepository>())
}
