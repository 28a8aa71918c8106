/*
 * Builds a dk ShuffleViewModel for Koin from the games repository and game helper in the scope;
 * WidgetsModule registers it.
 */
package app.di

import androidx.lifecycle.ViewModel
import dk.ShuffleViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Pair-dependency viewModel.
 *
 * Koin form: `viewModel { ClassName(get(), get()) }`
 */
internal class ShuffleViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Parameters passed at the call site are not read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Same two lookups as the GamesViewModel definition; each call builds a fresh
        // ShuffleViewModel.
        return ShuffleViewModel(
            gamesRepository = scope.get(),
            gameHelper = scope.get(),
        )
    }
}
