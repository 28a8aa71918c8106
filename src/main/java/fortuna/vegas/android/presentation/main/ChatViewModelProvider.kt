/*
 * A function object that, when invoked, resolves the activity's ChatViewModel through Koin. The
 * view model is kept in the activity's ViewModelStore.
 */
package fortuna.vegas.android.presentation.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import app.chat.ChatViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ChatViewModelProvider(
    private val owner: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> ChatViewModel {

    override fun invoke(): ChatViewModel {
        // Using the activity's store keeps one ChatViewModel per activity across configuration
        // changes.
        val viewModelStore = owner.viewModelStore
        // A supplied extras producer takes priority; otherwise the activity's default creation
        // extras are used.
        val extras = extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
        // The null key stores the view model under the store's default class-based key.
        return resolveViewModel(
            ChatViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            owner.getKoinScope(),
            parameters,
        )
    }

}
