/*
 * A function object that looks ApiClient up through Koin. It stores the component, qualifier and
 * parameter factory and hands them unchanged to the scope's get on each call.
 */
package fortuna.vegas.android.presentation.main

import android.content.ComponentCallbacks
import core.ApiClient
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves ApiClient from the component's Koin scope on each invoke, not at construction. A null
 * qualifier selects the unqualified definition.
 */
class ApiClientProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ApiClient {
    /**
     * A missing definition surfaces as a Koin error from this call.
     */
    override fun invoke(): ApiClient {
        // The scope comes from the component at call time. Single versus factory behaviour depends
        // on the ApiClient definition.
        return callbacks
            .getKoinScope()
            .get(
                clazz = ApiClient::class,
                qualifier = qualifier,
                parameters = parameters
            )
    }
}
