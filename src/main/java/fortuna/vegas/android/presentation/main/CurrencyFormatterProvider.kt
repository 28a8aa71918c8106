/*
 * A function object that looks CurrencyFormatter up through Koin. The component, qualifier and
 * parameter factory are stored and passed unchanged to the scope's get, so the formatter is
 * fetched only when invoked.
 */
package fortuna.vegas.android.presentation.main

import android.content.ComponentCallbacks
import app.currency.CurrencyFormatter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves CurrencyFormatter from the component's Koin scope on each invoke, not at construction.
 * A null qualifier selects the unqualified definition.
 */
class CurrencyFormatterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> CurrencyFormatter {
    /**
     * A missing definition surfaces as a Koin error from this call.
     */
    override fun invoke(): CurrencyFormatter {
        // Uses the component's own Koin scope if it has one, else the root scope. Repeated calls
        // share an instance only if the definition is a single.
        return callbacks
            .getKoinScope()
            .get(
                clazz = CurrencyFormatter::class,
                qualifier = qualifier,
                parameters = parameters
            )
    }
}
