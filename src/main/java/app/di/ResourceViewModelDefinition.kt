package app.di

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import zk.ResourceViewModel

/**
 * Single-dependency viewModel using a resource provider.
 *
 * Koin form: `viewModel { ClassName(get()) }`
 */
internal class ResourceViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // The resource provider is resolved by type from the scope, and each call creates a new
        // view model.
        return ResourceViewModel(
            resourceProvider = scope.get(),
        )
    }
}
