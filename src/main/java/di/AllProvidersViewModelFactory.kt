/*
 * Koin-style definition that returns a fresh AllProvidersViewModel on each call, reading neither
 * the scope nor the parameters.
 */
package di

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import providers.AllProvidersViewModel

object AllProvidersViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel = AllProvidersViewModel()
}
