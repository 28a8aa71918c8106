/*
 * Connects app lifecycle and login changes to the Exponea SDK. initialize builds a configuration
 * with manual session tracking, passes it to the caller's callback, then sets global SDK flags and
 * tracks an optional first event. trackEvent dispatches by event subclass. lastSessionEvent holds
 * the session state: a start is dropped while a start is the latest session event, and an end is
 * dropped unless one is. onStart schedules a delayed background start, onStop cancels it and ends
 * the session, and onUserChanged turns login, logout and account switches into identify, start and
 * end events.
 */
package app.analytics.bloomreach

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import api.ClientService
import app.data.translation.ClientEntity
import app.resources.Drawables
import com.exponea.sdk.Exponea
import com.exponea.sdk.models.CustomerIds
import com.exponea.sdk.models.ExponeaConfiguration
import com.exponea.sdk.models.FlushMode
import com.exponea.sdk.models.PropertiesList
import com.exponea.sdk.util.Logger
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BloomReachHelperImpl(
    private val clientService: ClientService,
) : AnalyticsTracker, KoinComponent {
    /**
     * User seen by the previous onUserChanged call; comparing it with the new user tells login
     * from logout.
     */
    private var currentUser: ClientEntity? = null
    /**
     * Customer id recorded after the last user change; a later change with a different stored id
     * counts as an account switch.
     */
    private var lastCustomerId: String? = null
    /**
     * Holds only a SessionStart, a SessionEnd or null; null behaves like a closed session, since a
     * start goes ahead and an end is dropped.
     */
    private var lastSessionEvent: AnalyticsEvent? = null
    /**
     * Timer from the latest onStart, kept so onStop can cancel its pending start.
     */
    private var pendingStart: Timer? = null
    private val persistence: DataPersistence by inject()
    /**
     * SupervisorJob keeps one failed emit from cancelling the scope for later launches.
     */
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Starts Disconnected; identifyUser emits Connect with its event when the SDK is not yet
     * initialized.
     */
    override val connectionState: MutableStateFlow<ConnectionState> = MutableStateFlow(
        ConnectionState.Disconnected
    )

    /**
     * The configuration goes to onEnd first; the global flags are set and the optional event is
     * tracked only after onEnd returns.
     */
    override fun initialize(event: AnalyticsEvent?, onEnd: (ExponeaConfiguration) -> Unit) {
        val configuration = ExponeaConfiguration().apply {
            authorization = "Token <AUTHORIZATION_TOKEN>"
            projectToken = "<PROJECT_TOKEN>"
            baseURL = "https://api-campaigns.example"
            // Sessions are started and ended by hand in handleSessionStart and handleSessionEnd.
            automaticSessionTracking = false
            allowDefaultCustomerProperties = false
            defaultProperties = hashMapOf(
                "origin" to "vegas",
                "source" to "login",
            )
            pushIcon = Drawables.ic_notification
        }
        onEnd.invoke(configuration)
        Exponea.flushMode = FlushMode.IMMEDIATE
        Exponea.sessionTimeout = 1.0 //one second
        Exponea.autoPushNotification = true
        Exponea.checkPushSetup = true
        Exponea.loggerLevel = Logger.Level.VERBOSE
        // A null event tracks nothing.
        event?.let(::trackEvent)
    }

    override fun trackEvent(event: AnalyticsEvent) {
        when {
            event is AnalyticsEvent.IdentifyUser -> identifyUser(event)

            event is AnalyticsEvent.GameLaunch -> Exponea.trackEvent(
                properties = event.buildProperties(),
                eventType = event.eventName,
            )

            event is AnalyticsEvent.Search -> Exponea.trackEvent(
                properties = event.buildProperties(),
                eventType = event.eventName,
            )

            event is AnalyticsEvent.SessionStart -> handleSessionStart(event)

            event is AnalyticsEvent.SessionEnd -> handleSessionEnd(event)

        }
    }

    /**
     * Keeps lastSessionEvent limited to session events; any other type throws
     * IllegalArgumentException.
     */
    private fun updateLastSessionEvent(event: AnalyticsEvent) {
        if (event !is AnalyticsEvent.SessionStart && event !is AnalyticsEvent.SessionEnd) {
            throw IllegalArgumentException("accepting only SessionStart or SessionEnd")
        }
        lastSessionEvent = event
    }

    private fun handleSessionStart(event: AnalyticsEvent.SessionStart) {
        // Drops a second start, e.g. a login start at 0 ms followed by onStart's background start
        // at 7000 ms.
        if (lastSessionEvent is AnalyticsEvent.SessionStart) {
            return
        }
        val reason = when (event.byLogin) {
            true -> "login"
            false -> "background"
        }
        // Copies the base properties and removes source, so the copy restored after tracking
        // carries no source.
        val propertiesList = PropertiesList(
            event.buildProperties().properties
        ).apply {
            properties.remove("source")
        }
        // For byLogin = true this gives origin "vegas" and source "login".
        val properties = HashMap<String, Any>().apply {
            putAll(propertiesList.properties)
            put("source", reason)
            put("origin", "vegas")
        }
        // After 3000 ms on a Timer thread, the defaults include source only for trackSessionStart
        // and are then reset. lastSessionEvent is set at once, so an end arriving within those 3 s
        // passes its guard and is sent before the start.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                Exponea.defaultProperties = properties
                Exponea.trackSessionStart()
                Exponea.defaultProperties = propertiesList.properties
            }
        }, 3000)
        updateLastSessionEvent(event)
    }

    private fun handleSessionEnd(event: AnalyticsEvent.SessionEnd) {
        // Ends only an open session; null or an earlier end means there is nothing to close.
        if (lastSessionEvent !is AnalyticsEvent.SessionStart) {
            return
        }
        val propertiesList = PropertiesList(
            event.buildProperties().properties
        ).apply {
            properties.remove("source")
        }
        val properties = HashMap<String, Any>().apply {
            putAll(propertiesList.properties)
            // BACKGROUND becomes "background"; like source on start, close is in the defaults only
            // for this one call.
            put("close", event.close.name.lowercase())
        }
        // Same swap as on start, but done at once on the calling thread.
        Exponea.defaultProperties = properties
        Exponea.trackSessionEnd()
        Exponea.defaultProperties = propertiesList.properties
        updateLastSessionEvent(event)


        // On logout, blanks the push token property on the current customer before anonymize
        // switches customers, then registers the token again for the new anonymous customer.
        if (event.close == AnalyticsEvent.SessionEnd.CloseReason.LOGOUT) {
            val emptyPair = PropertiesList(hashMapOf("google_push_notification_id_vegas" to ""))

            Exponea.identifyCustomer(
                customerIds = CustomerIds(),
                properties = emptyPair,
            )
            Exponea.anonymize()
            Exponea.trackPushToken(persistence.getPushToken())
        }
    }

    private fun identifyUser(event: AnalyticsEvent.IdentifyUser) {
        // SDK errors are logged and not rethrown, so an identify failure does not reach the
        // caller.
        try {
            if (Exponea.isInitialized) {
                Exponea.identifyCustomer(
                    customerIds = event.toCustomerIds(),
                    properties = event.buildProperties(),
                )
            } else {
                // Before the SDK is ready, the event goes out as Connect on the IO scope, so a
                // collector of connectionState receives it.
                ioScope.launch {
                    connectionState.emit(ConnectionState.Connect(event))
                }
            }
        } catch (e: Exception) {
            Log.e("BloomReachHelperImpl", "Exception logging event", e)
        }

    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Runs 7000 ms later on a Timer thread, not the main thread. It is dropped if a session is
        // already open by then, and cancelled by a stop before then.
        pendingStart = Timer().apply { schedule(object : TimerTask() {
            override fun run() {
                trackEvent(AnalyticsEvent.SessionStart(byLogin = false))
            }
        }, 7000) }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        pendingStart?.cancel()
        // If no session is open this end is dropped by the guard in handleSessionEnd.
        trackEvent(AnalyticsEvent.SessionEnd(AnalyticsEvent.SessionEnd.CloseReason.BACKGROUND))
    }

    override fun onUserChanged(user: ClientEntity?) {
        // Login: identify first, so the session start that follows is recorded for the identified
        // customer.
        if (currentUser == null && user != null) {
            trackEvent(AnalyticsEvent.IdentifyUser(user.userId.toString(), user.username))
            trackEvent(
                event = AnalyticsEvent.SessionStart(byLogin = true),
            )
        } else if (currentUser != null && user == null) {
            // Logout: ends the session with LOGOUT, which also clears the token and anonymizes.
            trackEvent(
                event = AnalyticsEvent.SessionEnd(AnalyticsEvent.SessionEnd.CloseReason.LOGOUT),
            )
        } else if (user != null) {
            // Still logged in: a new session starts only when the stored customer id differs from
            // the one recorded at the last change.
            val actualId = persistence.getCustomerId()
            if (lastCustomerId != actualId) {
                // The open session's start must not block the new one.
                lastSessionEvent = null
                trackEvent(
                    event = AnalyticsEvent.SessionStart(byLogin = true),
                )
            }
        }
        // Read from clientService here, but compared next time against
        // persistence.getCustomerId().
        lastCustomerId = clientService.getCustomerId()
        currentUser = user
    }
}
