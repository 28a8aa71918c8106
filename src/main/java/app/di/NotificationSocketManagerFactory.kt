/*
 * Koin definition that builds the notification socket manager and gives it a Session whose close
 * clears the client through SessionManager.
 */
package app.di

import auth.Session
import notifications.NotificationSocketManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import session.SessionManager

class NotificationSocketManagerFactory : (Scope, ParametersHolder) -> NotificationSocketManager {
 override fun invoke(scope: Scope, it: ParametersHolder): NotificationSocketManager {
 // Both dependencies come from the scope; nothing is read from parameters.
 return NotificationSocketManager(dataPersistence = scope.get(), configurationRepository = scope.get()).apply {
     // A LOGOUT from the socket clears the player's session here (cookies, logged-in state).
     session = object : Session {
         // SessionManager is looked up only when close runs, not when the manager is built.
         override suspend fun close() = scope.get<SessionManager>().clearClient(false)
     }
 } }
}
