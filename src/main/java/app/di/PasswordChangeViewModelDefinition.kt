/*
 * Builds a PasswordChangeViewModel for Koin with the client service found by type in the scope.
 */
package app.di

import androidx.lifecycle.ViewModel
import passwordchange.PasswordChangeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Single-dependency viewModel.
 *
 * Koin form: `viewModel { ClassName(get()) }`
 */
internal class PasswordChangeViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Parameters passed at the call site go unused, and a missing client service binding makes
     * Koin throw.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // PasswordChangeViewModel receives only clientService, resolved by type from the scope on
        // each call.
        return PasswordChangeViewModel(
            clientService = scope.get(),
        )
    }
}
