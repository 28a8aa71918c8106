/*
 * Builds a TermsViewModel for Koin from the configuration repository alone, looked up by type.
 */
package app.di

import androidx.lifecycle.ViewModel
import app.terms.TermsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Single-dependency viewModel.
 *
 * Koin form: `viewModel { ClassName(get()) }`
 */
internal class TermsViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * The parameters holder is not read, so nothing passed at the call site reaches the view
     * model.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Only configurationRepository is resolved; a new TermsViewModel is returned on each call.
        return TermsViewModel(
            configurationRepository = scope.get(),
        )
    }
}
