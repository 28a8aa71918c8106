/*
 * A function object that looks NotificationSocketManager up through Koin. The stored component,
 * qualifier and parameter factory go unchanged to the scope's get, so the socket manager is
 * fetched only when the lambda is called.
 */
package fortuna.vegas.android.presentation.main

import android.content.ComponentCallbacks
import notifications.NotificationSocketManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves NotificationSocketManager from the component's Koin scope on each invoke, not at
 * construction. A null qualifier selects the unqualified definition.
 */
class NotificationSocketManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> NotificationSocketManager {
    /**
     * A missing definition surfaces as a Koin error from this call.
     */
    override fun invoke(): NotificationSocketManager {
        // getKoinScope picks the component's own scope when it has one, otherwise the root scope.
        // The definition decides whether calls share one instance.
        return callbacks
            .getKoinScope()
            .get(
                clazz = NotificationSocketManager::class,
                qualifier = qualifier,
                parameters = parameters
            )
    }
}
