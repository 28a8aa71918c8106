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
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel = RecentWinsViewModel(p1.get<GamesRepository>())
}
