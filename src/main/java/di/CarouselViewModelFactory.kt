package di

import androidx.lifecycle.ViewModel
import app.carousel.RecentWinsViewModel
import repository.GamesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CarouselViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * The import selects carousel.RecentWinsViewModel, not the banner or games class of the same name.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel = RecentWinsViewModel(scope.get<GamesRepository>())
}
