/*
 * Logs a player in through the session manager, connects the notification socket and pushes frames
 * from the backend's STOMP server to see how the app reacts. The order matters. The live data is
 * loaded before login. The login must have finished before connectIfReady opens the socket. Both
 * topic subscriptions are awaited before the first push. Each push is followed by awaitMain, which
 * polls until the app's state shows the effect.
 */
package notifications

import dg.Credentials
import fortuna.vegas.android.Backend
import hubclient.NotificationHubClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import session.SessionManager
import fortuna.vegas.android.awaitMain
import ticker.loadLiveData

/**
 * The account socket of a logged-in player: a BALANCE message changes the balance, hub messages
 * reach the hub, and a LOGOUT message logs the player out.
 */
@RunWith(RobolectricTestRunner::class)
class AccountSocketTest {

    /**
     * Wraps a body in the notification envelope, with the type used as both type and header name.
     * The body is inserted raw as JSON, so callers pass a JSON object or array as a string.
     */
    private fun message(type: String, body: String) =
        """{"type":"$type","header":{"name":"$type","origin":"pam","uuid":"u-1","version":"1","created":"2024-06-01T10:00:00Z","timeStamp":"1717236000000","brand":"vegas","locale":"hr_HR","channels":["WEB"],"recipients":[]},"body":$body}"""

    @Test
    fun balanceUpdatesAndLogoutLogsOut() {
        val backend = Backend.attach()
        loadLiveData()
        val koin = GlobalContext.get()
        val player = koin.get<SessionManager>()
        // login runs as a coroutine on the main dispatcher and the test thread does not wait for
        // it, so the next line polls until both the flag and the state are set.
        CoroutineScope(Dispatchers.Main).launch { player.login(Credentials("ana", "Lozinka123"), false) }
        awaitMain { player.isLoggedIn() && player.getLoginState().value != null }
        // 125.5 is the player's balance before any BALANCE message.
        assertEquals(125.5, player.getLoginState().value!!.getBalance(), 0.0)

        val socket = koin.get<NotificationSocketManager>()
        socket.setContext(RuntimeEnvironment.getApplication())
        socket.connectIfReady()
        val stomp = backend.live.stomp
        assertTrue(stomp.awaitSubscription("/user/topic/notifications") && stomp.awaitSubscription("/user/topic/notification-hub"))
        // The socket URL carries the login's notification token as a query parameter. The backend
        // hands out nt- followed by the username.
        assertEquals("nt-ana", backend.requestsTo("stomp/notifications").single().requestUrl!!.queryParameter("notification_token"))
        // A second connectIfReady while already connected must not open another connection, so the
        // count stays 1.
        socket.connectIfReady()
        assertEquals(1, stomp.connections.get())

        // The amount arrives as the string "1234.50" and must end up as the double 1234.5.
        stomp.push("/user/topic/notifications", message("BALANCE", """{"balanceUpdates":[{"currencyCode":"EUR","amount":"1234.50","balanceName":"casino_gaming"}]}"""))
        awaitMain { player.getLoginState().value?.getBalance() == 1234.5 }

        stomp.push("/user/topic/notification-hub", """[{"id":9,"read":false,"header":{"type":"DEFAULT_NOTIFICATION"},"body":{"title":"Hello"}},
            {"id":8,"read":true,"header":{"type":"SOMETHING_NEW"},"body":{"title":"Old news"}}]""")
        awaitMain { NotificationHubClient.messages.value.any { it.id == 9L } }
        // A message of a header type the app does not know is kept without its body.
        assertEquals(null, NotificationHubClient.messages.value.single { it.id == 8L }.body)

        stomp.push("/user/topic/notifications", message("LOGOUT", """{"message":"Session ended"}"""))
        // Logout is awaited like login: the player is not logged in and has no login state.
        awaitMain { !player.isLoggedIn() && player.getLoginState().value == null }
    }
}
