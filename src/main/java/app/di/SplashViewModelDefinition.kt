/*
 * Gives Koin a factory for SplashViewModel, which takes all eight constructor dependencies from
 * the scope passed to invoke.
 */
package app.di

import androidx.lifecycle.ViewModel
import fortuna.vegas.android.presentation.splash.SplashViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Eight-dependency viewModel.
 *
 * Koin form: `viewModel { ClassName(get(), get(), get(), get(), get(), get(), get(), get()) }`
 */
internal class SplashViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Dependencies are fetched left to right by their declared types; if any has no Koin
        // definition, resolution throws before the view model is built.
        return SplashViewModel(
            gamesRepository = scope.get(),
            configurationRepository = scope.get(),
            restService = scope.get(),
            geoLocationService = scope.get(),
            marketConfig = scope.get(),
            splashConfig = scope.get(),
            dataPersistence = scope.get(),
            contentResolver = scope.get(),
        )
    }
}
