/*
 * Builds a SettingsViewModel whose persistence is the scope's DataPersistence and whose
 * restService is the scope's NetworkRepository; both types must be registered, since each get call
 * throws otherwise.
 */
package di

import androidx.lifecycle.ViewModel
import api.NetworkRepository
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.ui.settings.SettingsViewModel

object SettingsViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel = SettingsViewModel(
        persistence = scope.get<DataPersistence>(),
        restService = scope.get<NetworkRepository>(),
    )
}
