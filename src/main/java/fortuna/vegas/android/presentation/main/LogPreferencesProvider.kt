/*
 * A function object that looks LogPreferences up through Koin. It keeps the component, qualifier
 * and parameter factory and forwards them unchanged to the scope's get, so it can stand in
 * wherever a () -> LogPreferences is needed.
 */
package fortuna.vegas.android.presentation.main

import android.content.ComponentCallbacks
import fortuna.vegas.android.data.local.sharedpreferences.LogPreferences
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves LogPreferences from the component's Koin scope on each invoke, not at construction. A
 * null qualifier selects the unqualified definition.
 */
class LogPreferencesProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> LogPreferences {
    /**
     * A missing definition surfaces as a Koin error from this call, not earlier.
     */
    override fun invoke(): LogPreferences {
        // The scope is taken from the component at call time. The definition decides whether every
        // call returns the same instance.
        return callbacks
            .getKoinScope()
            .get(
                clazz = LogPreferences::class,
                qualifier = qualifier,
                parameters = parameters
            )
    }
}
