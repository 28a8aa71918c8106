/*
 * Attaches the Koin-injected AnalyticsTracker to whichever Lifecycle a screen passes in, so the
 * tracker receives that screen's lifecycle events as an observer.
 */
package tracking

import androidx.lifecycle.Lifecycle
import app.analytics.bloomreach.AnalyticsTracker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Hands a screen's lifecycle to the analytics tracker, which starts and ends the tracked session
 * with it.
 */
object AppLifecycleTracker : KoinComponent {
    private val tracker: AnalyticsTracker by inject()

    fun register(lifecycle: Lifecycle) = lifecycle.addObserver(tracker)
}
