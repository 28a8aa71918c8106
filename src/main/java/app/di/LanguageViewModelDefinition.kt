/*
 * Builds a LanguageViewModel for Koin from a casino tracker and a persistence object found in the
 * scope.
 */
package app.di

import app.language.LanguageViewModel
import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Two-dependency viewModel with preferences persistence.
 */
internal class LanguageViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Call-site parameters are not read, so every caller gets the same wiring.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Returns a new LanguageViewModel on each call; both dependencies are resolved by their
        // declared parameter types.
        return LanguageViewModel(
            casinoTracker = scope.get(),
            persistence = scope.get(),
        )
    }
}
