/*
 * Builds the games.banner GamesViewModel on each call, injecting the ConfigurationRepository that
 * the Koin scope resolves, so the scope must define one; parameters are ignored.
 */
package di

import androidx.lifecycle.ViewModel
import games.banner.GamesViewModel
import app.config.ConfigurationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BannerViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel = GamesViewModel(configurationRepository = scope.get<ConfigurationRepository>())
}
