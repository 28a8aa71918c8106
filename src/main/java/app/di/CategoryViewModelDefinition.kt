/*
 * Builds a CategoryViewModel whose identifier is whatever String the scope resolves. Every view
 * model built here gets that same String, not a key passed per call.
 */
package app.di

import androidx.lifecycle.ViewModel
import categories.CategoryViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Single-string viewModel registration; the string is resolved from the scope.
 *
 * Koin form: `viewModel { ClassName(get()) }`
 */
internal class CategoryViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // The key is resolved from the scope by the type String alone, not from params.
        return CategoryViewModel(
            identifier = scope.get(),
        )
    }
}
