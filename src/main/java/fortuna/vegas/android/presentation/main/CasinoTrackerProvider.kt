/*
 * A function object that looks up a CasinoTracker in the Koin scope of the given component each
 * time it is invoked.
 */
package fortuna.vegas.android.presentation.main

import android.content.ComponentCallbacks
import app.widget.config.CasinoTracker
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CasinoTrackerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> CasinoTracker {
    /**
     * The qualifier and parameters are passed to Koin unchanged; null means no qualifier and no
     * injection parameters.
     */
    override fun invoke(): CasinoTracker =
        callbacks.getKoinScope().get(CasinoTracker::class, qualifier, parameters)
}
