/*
 * Koin definition that returns a new ProvidersViewModel on each call; WidgetsModule registers it
 * as a viewModel and casts the result back.
 */
package app.di

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import app.providers.ProvidersViewModel
import org.koin.core.scope.Scope

/**
 * No-arg viewModel registration.
 *
 * Koin form: `viewModel { ClassName() }`
 */
internal class ProvidersViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Neither the scope nor the parameters are used.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // ProvidersViewModel takes no constructor arguments, so nothing is resolved from the
        // scope.
        return ProvidersViewModel()
    }
}
