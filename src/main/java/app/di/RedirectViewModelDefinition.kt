/*
 * Builds a RedirectViewModel for Koin from the client service alone, found by type in the scope.
 */
package app.di

import androidx.lifecycle.ViewModel
import redirect.RedirectViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Composite definition with three dependencies.
 *
 * Koin form: `viewModel { ClassName(get(), get(), get()) }`
 */
internal class RedirectViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Only this one lookup runs, and the parameters holder is not read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Each get() takes its type from the named parameter, so the three lookups go by type, not
        // by position.
        return RedirectViewModel(
            clientService = scope.get(),
        )
    }
}
