/*
 * A function object that, when invoked, resolves the activity's MainViewModel through Koin. The
 * instance lives in the activity's ViewModelStore, so it outlives configuration changes.
 */
package fortuna.vegas.android.presentation.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MainViewModelProvider(
    private val owner: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> MainViewModel {
    override fun invoke(): MainViewModel {
        val viewModelStore = owner.viewModelStore
        // The optional extras producer takes priority over the activity's default creation extras.
        val extras = extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
        // The null key stores the view model under its class-based default key, giving one
        // instance per store.
        return resolveViewModel(
            MainViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            owner.getKoinScope(),
            parameters,
        )
    }
}
