/*
 * Gives a lazily resolved DataPersistence: each call looks it up in the Koin scope of the given
 * ComponentCallbacks, using the optional qualifier and parameter factory.
 */
package fortuna.vegas.android.presentation.main

import android.content.ComponentCallbacks
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DataPersistenceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> DataPersistence {
    /**
     * The lookup runs on every call, not once at construction, so the Koin scope is touched only
     * when a value is needed.
     */
    override fun invoke(): DataPersistence {
        return callbacks
            .getKoinScope()
            .get(
                clazz = DataPersistence::class,
                qualifier = qualifier,
                parameters = parameters
            )
    }
}
