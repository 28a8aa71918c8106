/*
 * Creates a RecommendationsViewModel per call, with the GamesRepository resolved from the Koin
 * scope as its only constructor argument; the parameters are ignored.
 */
package di

import androidx.lifecycle.ViewModel
import repository.GamesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import recommendations.RecommendationsViewModel

object RecommendationsViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel = RecommendationsViewModel(scope.get<GamesRepository>())
}
