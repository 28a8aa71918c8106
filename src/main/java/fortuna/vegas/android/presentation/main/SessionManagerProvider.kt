/*
 * A function object that looks SessionManager up through Koin. It keeps the component, qualifier
 * and parameter factory and passes them unchanged to the scope's get on every call.
 */
package fortuna.vegas.android.presentation.main

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import session.SessionManager

/**
 * Resolves SessionManager from the component's Koin scope on each invoke, not at construction. A
 * null qualifier selects the unqualified definition.
 */
class SessionManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> SessionManager {
    /**
     * A missing definition surfaces as a Koin error from this call.
     */
    override fun invoke(): SessionManager {
        // The scope comes from the component when invoked. Whether each call yields the same
        // manager depends on the definition's declaration.
        return callbacks
            .getKoinScope()
            .get(
                clazz = SessionManager::class,
                qualifier = qualifier,
                parameters = parameters
            )
    }
}
