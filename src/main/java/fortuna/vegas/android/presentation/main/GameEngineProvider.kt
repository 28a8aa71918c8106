/*
 * A function object that, when invoked, resolves the GameEngine view model in the activity's scope
 * through Koin. Repeated calls on the same activity get the instance already held in its store.
 */
package fortuna.vegas.android.presentation.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import game.GameEngine
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class GameEngineProvider(
    private val owner: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> GameEngine {

    override fun invoke(): GameEngine {
        val viewModelStore = owner.viewModelStore
        // Extras from the optional producer are used if present; otherwise the activity's defaults
        // are used.
        val extras = extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
        // The null key means one GameEngine per store, stored under its class-based default key.
        return resolveViewModel(
            GameEngine::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            owner.getKoinScope(),
            parameters,
        )
    }

}
