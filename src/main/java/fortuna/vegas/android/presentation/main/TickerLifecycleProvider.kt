/*
 * A function object that looks TickerLifecycle up through Koin. It keeps the component, qualifier
 * and parameter factory and forwards them unchanged to the scope's get, so it fits wherever a ()
 * -> TickerLifecycle is expected.
 */
package fortuna.vegas.android.presentation.main

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ticker.TickerLifecycle

/**
 * Resolves TickerLifecycle from the component's Koin scope on every invoke rather than once at
 * construction. A null qualifier selects the unqualified definition.
 */
class TickerLifecycleProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> TickerLifecycle {
    /**
     * A failed lookup fails this call only, not construction.
     */
    override fun invoke(): TickerLifecycle {
        // The scope is read from the component on this call. The definition decides whether every
        // call shares one instance.
        return callbacks
            .getKoinScope()
            .get(
                clazz = TickerLifecycle::class,
                qualifier = qualifier,
                parameters = parameters
            )
    }
}
