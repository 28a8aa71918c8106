/*
 * Builds a GameUrlViewModel for Koin from the client service and games repository found by type in
 * the scope.
 */
package app.di

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import gameurl.GameUrlViewModel
import org.koin.core.scope.Scope

/**
 * Two-dependency viewModel.
 *
 * Koin form: `viewModel { ClassName(get(), get()) }`
 */
internal class GameUrlViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * GamesModule registers this as a factory, so every lookup runs it afresh.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Named arguments bind each lookup, so reordering these lines does not swap the
        // dependencies.
        return GameUrlViewModel(
            clientService = scope.get(),
            gamesRepository = scope.get(),
        )
    }
}
