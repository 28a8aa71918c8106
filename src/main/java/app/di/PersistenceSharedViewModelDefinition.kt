/*
 * Builds a PersistenceSharedViewModel each time invoke is called, taking its session, network and
 * persistence dependencies from the Koin scope passed in.
 */
package app.di

import androidx.lifecycle.ViewModel
import app.home.widget.PersistenceSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 3-dependency viewModel.
 *
 * Koin form: `viewModel { ClassName(get(), get(), get()) }`
 */
internal class PersistenceSharedViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Each call returns a new instance, so any reuse depends on how Koin keeps the view model.
        return PersistenceSharedViewModel(
            sessionManager = scope.get(),
            networkRepository = scope.get(),
            persistence = scope.get(),
        )
    }
}
