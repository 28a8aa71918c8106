package app.di

import api.ClientService
import api.ConfigRepository
import api.NetworkRepository
import app.chat.ChatViewModel
import app.chat.NavigationController
import app.config.ConfigurationRepository
import app.startup2.StartupSource
import android.content.ContentResolver
import profile.ProfileSource
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import notifications.NotificationSocketManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import session.SyncManager
import repository.GamesRepository
import game.GameHelper

class SyncManagerFactory : (Scope, ParametersHolder) -> SyncManager {
 override fun invoke(scope: Scope, it: ParametersHolder): SyncManager {
 // Every dependency is resolved before construction, so one missing binding fails the whole
 // factory.
 val networkRepository = scope.get<NetworkRepository>()
 val api = scope.get<ClientService>()
 val repository = scope.get<StartupSource>()
 val preferences = scope.get<DataPersistence>()
 val gamesRepository = scope.get<GamesRepository>()
 val configRepository = scope.get<ConfigRepository>()
 val gameHelper = scope.get<GameHelper>()
 val profileSource = scope.get<ProfileSource>()
 val navigationController = scope.get<NavigationController>()
 val resolver = scope.get<ContentResolver>()
 val chatViewModel = scope.get<ChatViewModel>()
 val configurationRepository = scope.get<ConfigurationRepository>()
 val notificationSocketManager = scope.get<NotificationSocketManager>()
 // Parameter names differ from the resolved types: gameHelper goes to resultCache, profileSource
 // to activityTracker, navigationController to publishRepository. Named arguments make the order
 // irrelevant, so keep these pairings.
 return SyncManager(
 networkRepository = networkRepository,
 api = api,
 repository = repository,
 preferences = preferences,
 gamesRepository = gamesRepository,
 configRepository = configRepository,
 resultCache = gameHelper,
 activityTracker = profileSource,
 publishRepository = navigationController,
 resolver = resolver,
 pendingProfileDao = chatViewModel,
 userDao = configurationRepository,
 chatTransactionDao = notificationSocketManager
         ) }
}
