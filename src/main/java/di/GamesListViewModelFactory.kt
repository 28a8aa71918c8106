/*
 * Builds an app.carousel RecentWinsViewModel with the GamesRepository resolved from the Koin
 * scope, exactly as CarouselViewModelFactory does; parameters are not read.
 */
package di

import androidx.lifecycle.ViewModel
import repository.GamesRepository
import app.carousel.RecentWinsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GamesListViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel = RecentWinsViewModel(scope.get<GamesRepository>())
}
