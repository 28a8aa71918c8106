/*
 * Builds a RecentGamesViewModel from two Koin scope lookups, DataPersistence and then
 * GamesRepository, passed by name; either lookup throws if its type is not registered in the
 * scope.
 */
package di

import androidx.lifecycle.ViewModel
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import repository.GamesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import recentplayed.RecentGamesViewModel

object RecentGamesViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel = RecentGamesViewModel(
        dataPersistence = scope.get<DataPersistence>(),
        gamesRepository = scope.get<GamesRepository>(),
    )
}
