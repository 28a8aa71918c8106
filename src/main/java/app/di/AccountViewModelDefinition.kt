/*
 * Builds an AccountViewModel for Koin from a session manager, a client service and a configuration
 * repository, each resolved by type from the calling scope. The parameters holder is ignored.
 */
package app.di

import androidx.lifecycle.ViewModel
import accountmenu.AccountViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 4-dependency viewModel.
 *
 * Koin form: `viewModel { ClassName(get(), get(), get(), get()) }`
 */
internal class AccountViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Four dependencies are resolved by type from this scope; evaluation follows the listed
        // order, not the constructor's parameter order.
        return AccountViewModel(
            sessionManager = scope.get(),
            clientService = scope.get(),
            configurationRepository = scope.get(),
        )
    }
}
