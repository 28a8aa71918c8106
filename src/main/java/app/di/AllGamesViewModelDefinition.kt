/*
 * Builds the all-games view model, imported under the AllGamesViewModel alias, from a games
 * repository and a configuration repository resolved from the scope. Definition parameters are
 * ignored.
 */
package app.di

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import allgames.GamesViewModel as AllGamesViewModel

/**
 * Two-dependency viewModel.
 *
 * Koin form: `viewModel { ClassName(get(), get()) }`
 */
internal class AllGamesViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Both dependencies are resolved by their parameter types; each call returns a new
        // AllGamesViewModel.
        return AllGamesViewModel(
            gamesRepository = scope.get(),
            configurationRepository = scope.get(),
        )
    }
}
