/*
 * Builds a ContactViewModel each time Koin calls invoke, taking both constructor dependencies from
 * the scope it is given.
 */
package app.di

import androidx.lifecycle.ViewModel
import fortuna.vegas.android.presentation.contact.ContactViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Two-dependency viewModel.
 *
 * Koin form: `viewModel { ClassName(get(), get()) }`
 */
internal class ContactViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Each scope.get() infers its type from the named parameter, and Koin throws here if that
        // type has no definition.
        return ContactViewModel(
            clientService = scope.get(),
            sessionManager = scope.get(),
        )
    }
}
