/*
 * Keeps one live notification socket, built from the configured socket URL plus the stored
 * notification token, and turns its messages into app state changes. connectIfReady is the entry
 * point: it calls connect only when no socket subscription is active and both the token and the
 * URL are non-empty. On the OPENED event, two topics are subscribed: one updates the balance or
 * runs a logout, and the other passes raw messages to the notification hub. Errors go to the error
 * logger, but only after setContext has supplied a context. disconnect disposes all three
 * subscriptions and lets a later connectIfReady reconnect.
 */
package notifications

import android.content.Context
import android.net.Uri
import auth.Session
import com.google.gson.Gson
import app.config.ConfigurationRepository
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.data.model.InAppSocketNotification as SocketNotification
import app.notifications.NotificationHubSetup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import analytics.ErrorLogger
import network.HubService
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import io.reactivex.disposables.Disposable
import session.SessionManager
import socket.SocketEvent.Status
import kk.formatTimeMillis

class NotificationSocketManager(
    private val dataPersistence: DataPersistence,
    private val configurationRepository: ConfigurationRepository
) : KoinComponent {

    companion object

    /**
     * Closed after a server-driven logout; nothing here assigns it, so it stays null unless set
     * from outside.
     */
    internal var session: Session? = null
    private var context: Context? = null

    private var notificationsSubscription: Disposable? = null
    private var notificationHubSubscription: Disposable? = null
    /**
     * Null until the first OPENED event, then passed with every failure report.
     */
    private var logTag: String? = null
    private var socketSubscription: Disposable? = null

    private val sessionManager: SessionManager by inject()
    private val hubService: HubService by inject()

    /**
     * Reads only socketSubscription, which disconnect nulls, so a disconnected manager counts as
     * not connected.
     */
    private val isConnected: Boolean
        get() {
            val subscription = socketSubscription
            return subscription != null && !subscription.isDisposed
        }

    /**
     * Adds the token as the query parameter notification_token, so a base URL with no query ends
     * with ?notification_token= followed by the token.
     */
    private fun buildSocketUrl(): String {
        return Uri.parse(configurationRepository.getStompSocketUrl()).buildUpon()
            .appendQueryParameter(
                "notification_token",
                dataPersistence.getNotificationToken()
            )
            .build()
            .toString()
    }

    private fun connect() {
        val url = buildSocketUrl()
        // Opaque URIs, where no slash follows the scheme, fail this check and are reported instead
        // of opened.
        if (!Uri.parse(url).isHierarchical) {
            reportFailure(url, "Socket bad url failure")
            return
        }
        val socket = SocketClient(hubService, url)
        try {
            socketSubscription = socket.events().subscribe({ state ->
                when (state.type) {
                    Status.OPENED -> {
                        // Refreshed on every reopen, so later reports carry the time of the latest
                        // connection.
                        logTag = formatTimeMillis(System.currentTimeMillis())
                        notificationsSubscription =
                            socket.topic("/user/topic/notifications").subscribe({
                                val notification =
                                    Gson().fromJson(it, SocketNotification::class.java)
                                if (notification.type == SocketNotification.NotificationType.BALANCE) {
                                    // Uses only the first balance update; a missing or empty list
                                    // or a null amount leaves the balance unchanged.
                                    val balance =
                                        notification.body.balanceUpdates?.firstOrNull()?.amount?.toDouble()
                                    balance?.apply {
                                        sessionManager.setBalance(this)
                                    }
                                } else if (notification.type == SocketNotification.NotificationType.LOGOUT) {
                                    CoroutineScope(Dispatchers.IO).launch {
                                        // Skips the logout when the session manager reports no
                                        // logged-in user.
                                        if (!sessionManager.isLoggedIn()) return@launch
                                        sessionManager.doAfterLogout(true)
                                        session?.close()
                                    }
                                }
                            }, { throwable ->
                                reportFailure(
                                    url,
                                    "Socket connection on topic failure",
                                    throwable
                                )
                            })
                        notificationHubSubscription =
                            socket.topic("/user/topic/notification-hub").subscribe({
                                NotificationHubSetup.storeMessages(it)
                            }, { throwable ->
                                reportFailure(
                                    url,
                                    "Socket connection on topic failure",
                                    throwable
                                )
                            })
                    }
                    Status.ERROR -> {
                        // Reports the failure, then tears down all subscriptions so connectIfReady
                        // can start over.
                        reportFailure(url, "(Code: 1002) Socket protocol failure")
                        disconnect()
                    }
                    Status.MAX_ATTEMPTS_FAILURE -> {
                        reportFailure(
                            url,
                            "Socket connection exceeded max number of attempts failure",
                            Throwable(socket.attempts.toString())
                        )
                        disconnect()
                    }
                    else -> {
                        // IGNORE
                    }
                }
            }, { throwable ->
                reportFailure(url, "Socket connection onError failure", throwable)
            })
        } catch (ex: Exception) {
            // Catches exceptions thrown while the subscriptions are being set up.
            reportFailure(url, "Socket connection on topic failure", ex)
        }
    }

    private fun reportFailure(url: String, message: String, throwable: Throwable? = null) {
        // Failures are dropped silently when no context has been set.
        context?.apply {
            ErrorLogger.logFailure(this, url, message, logTag, throwable)
        }
    }

    fun connectIfReady() {
        if (!isConnected && dataPersistence.getNotificationToken().isNotEmpty() && this.configurationRepository.getStompSocketUrl()
                .isNotEmpty()
        ) {
            connect()
        }
    }

    fun disconnect() {
        // Topic subscriptions go first, then the event stream; only socketSubscription is nulled,
        // as isConnected checks nothing else.
        this.notificationsSubscription?.dispose()
        this.notificationHubSubscription?.dispose()
        this.socketSubscription?.dispose()
        this.socketSubscription = null
    }

    fun setContext(context: Context) {
        this.context = context
    }
}
