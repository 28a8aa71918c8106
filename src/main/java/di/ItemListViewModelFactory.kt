/*
 * Returns a new app.itemlist ItemsViewModel, imported under the alias ItemListViewModel; no
 * dependencies are taken from the scope or parameters.
 */
package di

import androidx.lifecycle.ViewModel
import app.itemlist.ItemsViewModel as ItemListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ItemListViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel = ItemListViewModel()
}
