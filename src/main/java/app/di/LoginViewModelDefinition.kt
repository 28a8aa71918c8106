/*
 * Builds a LoginViewModel for Koin from a persistence object, a session manager and a client
 * service, each resolved by type in the scope.
 */
package app.di

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import viewmodel.LoginViewModel

/**
 * 6-dependency viewModel. Koin form:
 *   viewModel { VmClass(get(), get(), get(), get(), get(), get()) }
 */
internal class LoginViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Exactly these three lookups run, and the parameters holder is not read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // All six dependencies come from the same scope in the listed order; if one lookup throws,
        // no view model is constructed.
        return LoginViewModel(
            persistence = scope.get(),
            sessionManager = scope.get(),
            clientService = scope.get(),
        )
    }
}
