/*
 * The contract for the Exponea analytics client. It is a lifecycle observer with a shared
 * connection state and an initialize step that hands the built configuration to onEnd. It also
 * tracks events and is told when the logged-in user changes.
 */
package app.analytics.bloomreach

import androidx.lifecycle.DefaultLifecycleObserver
import app.data.translation.ClientEntity
import com.exponea.sdk.models.ExponeaConfiguration
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The Exponea (Bloomreach) side of analytics, implemented by [BloomReachHelperImpl]; observes the
 * activity's lifecycle to start and end sessions.
 */
interface AnalyticsTracker : DefaultLifecycleObserver {
    /**
     * Exposed as a MutableStateFlow, so callers can change the state as well as read it.
     */
    val connectionState: MutableStateFlow<ConnectionState>

    fun initialize(event: AnalyticsEvent?, onEnd: (ExponeaConfiguration) -> Unit)

    fun trackEvent(event: AnalyticsEvent)

    fun onUserChanged(user: ClientEntity?)
}
