package app.di

import androidx.lifecycle.ViewModel
import lj.StringPairViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Two-dependency viewModel taking a string resolved from the scope.
 *
 * Koin form: `viewModel { ClassName(get(), get()) }`
 */
internal class StringPairViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // The key is resolved from the scope by the type String, not taken from params;
        // gamesRepository is resolved by its type.
        return StringPairViewModel(
            key = scope.get(),
            gamesRepository = scope.get(),
        )
    }
}
