/*
 * Returns a new BasicViewModel on every call; its constructor needs nothing from the scope or the
 * parameters.
 */
package di

import androidx.lifecycle.ViewModel
import basic.BasicViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BasicViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel = BasicViewModel()
}
