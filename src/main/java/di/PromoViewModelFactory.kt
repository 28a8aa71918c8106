/*
 * Creates a PromoViewModel with no constructor arguments on each call, ignoring both the scope and
 * the parameters.
 */
package di

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import promo.PromoViewModel

object PromoViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel = PromoViewModel()
}
