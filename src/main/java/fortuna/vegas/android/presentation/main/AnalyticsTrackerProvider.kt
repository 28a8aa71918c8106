/*
 * A function object that looks AnalyticsTracker up through Koin. It keeps the component, qualifier
 * and parameter factory and passes them unchanged to the scope's get, so it fits wherever a () ->
 * AnalyticsTracker is expected.
 */
package fortuna.vegas.android.presentation.main

import android.content.ComponentCallbacks
import app.analytics.bloomreach.AnalyticsTracker
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves AnalyticsTracker from the component's Koin scope on each invoke, not at construction. A
 * null qualifier selects the unqualified definition.
 */
class AnalyticsTrackerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AnalyticsTracker {
    /**
     * A missing definition surfaces as a Koin error from this call.
     */
    override fun invoke(): AnalyticsTracker {
        // getKoinScope uses the component's own scope when it has one, otherwise the root scope.
        // Whether repeated calls return the same instance depends on how the definition is
        // declared.
        return callbacks
            .getKoinScope()
            .get(
                clazz = AnalyticsTracker::class,
                qualifier = qualifier,
                parameters = parameters
            )
    }
}
