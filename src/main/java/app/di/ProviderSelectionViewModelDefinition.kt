/*
 * Builds a ProviderSelectionViewModel for Koin from an unqualified String binding and the games
 * repository in the scope.
 */
package app.di

import androidx.lifecycle.ViewModel
import ui.providers2.ProviderSelectionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Two-dependency viewModel taking a string resolved from the scope.
 *
 * Koin form: `viewModel { ClassName(get(), get()) }`
 */
internal class ProviderSelectionViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Values passed through params are not read, so the identifier comes only from that String
     * definition.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // The key is resolved by the type String alone, with no qualifier; gamesRepository is
        // resolved by its type.
        return ProviderSelectionViewModel(
            identifier = scope.get(),
            gamesRepository = scope.get(),
        )
    }
}
