/*
 * Builds the app.games GamesViewModel, not the games.banner class of the same name, passing it the
 * ConfigurationRepository resolved from the Koin scope.
 */
package di

import androidx.lifecycle.ViewModel
import app.config.ConfigurationRepository
import app.games.GamesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GamesViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel = GamesViewModel(configurationRepository = scope.get<ConfigurationRepository>())
}
