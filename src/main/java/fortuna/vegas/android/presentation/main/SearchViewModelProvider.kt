/*
 * A function object that, when invoked, resolves the activity's SearchViewModel through Koin.
 * Calls on the same activity return the instance already held in its ViewModelStore.
 */
package fortuna.vegas.android.presentation.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ui.search.SearchViewModel

class SearchViewModelProvider(
    private val owner: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> SearchViewModel {

    override fun invoke(): SearchViewModel {
        val viewModelStore = owner.viewModelStore
        // When no extras producer is given, the activity's default creation extras are used.
        val extras = extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
        // The null key makes the store use its default class-based key, and the qualifier and
        // parameters go to Koin unchanged.
        return resolveViewModel(
            SearchViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            owner.getKoinScope(),
            parameters,
        )
    }

}
