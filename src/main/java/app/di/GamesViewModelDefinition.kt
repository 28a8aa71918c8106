/*
 * Builds the ui.games GamesViewModel for Koin from the games repository and game helper in the
 * scope.
 */
package app.di

import androidx.lifecycle.ViewModel
import ui.games.GamesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Pair-dependency viewModel.
 *
 * Koin form: `viewModel { ClassName(get(), get()) }`
 */
internal class GamesViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * The parameters holder is never read, and a missing binding makes Koin throw before
     * construction.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Same two lookups as the ShuffleViewModel definition, but each call yields a separate
        // GamesViewModel.
        return GamesViewModel(
            gamesRepository = scope.get(),
            gameHelper = scope.get(),
        )
    }
}
