/*
 * Builds MainViewModel for Koin from eight lookups by type and one object passed in directly;
 * ShellModule registers it and casts the result back.
 */
package app.di

import analytics.AnalyticsTracker
import androidx.lifecycle.ViewModel
import fortuna.vegas.android.presentation.main.MainViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 9-dependency viewModel for MainViewModel.
 */
internal class MainViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * notificationsHubAnalyticsHelper is the AnalyticsTracker object itself rather than a lookup,
     * so no Koin definition for its type is consulted.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Nine lookups run top to bottom before MainViewModel is constructed; named arguments keep
        // each value on its own parameter even if lines are reordered.
        return MainViewModel(
            clientService = scope.get(),
            dataPersistence = scope.get(),
            marketConfig = scope.get(),
            configurationRepository = scope.get(),
            gameHelper = scope.get(),
            clientManager = scope.get(),
            gamesRepository = scope.get(),
            accountManager = scope.get(),
            notificationsHubAnalyticsHelper = AnalyticsTracker,
        )
    }
}
