/*
 * Builds a JackpotTickerViewModel for Koin from the games repository, configuration repository and
 * jackpot service, each resolved by type in the scope.
 */
package app.di

import androidx.lifecycle.ViewModel
import app.jackpot.widget.JackpotTickerViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 3-dependency viewModel.
 *
 * Koin form: `viewModel { ClassName(get(), get(), get()) }`
 */
internal class JackpotTickerViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * LiveModule registers this as a viewModel and casts the ViewModel result back; call-site
     * parameters go unused.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Three lookups by parameter type; if any lookup throws, JackpotTickerViewModel is not
        // constructed.
        return JackpotTickerViewModel(
            gamesRepository = scope.get(),
            configurationRepository = scope.get(),
            jackpotService = scope.get(),
        )
    }
}
