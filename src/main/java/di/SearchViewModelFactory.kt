/*
 * Returns a fresh ui.search SearchViewModel on each call; nothing is read from the scope or the
 * parameters.
 */
package di

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.search.SearchViewModel

object SearchViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel = SearchViewModel()
}
