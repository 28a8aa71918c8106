/*
 * Supplies Koin with the chat webview fragment, building it from the qualified payload map,
 * persistence and configuration, plus the application context taken from Koin's Android context.
 */
package app.di

import com.yellowmessenger.ymchat.YellowBotWebviewFragment
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object FragmentFactory : (Scope, ParametersHolder) -> YellowBotWebviewFragment {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ChatModule.fragmentOf(
        scope.get(named("YmChatPayload")),
        scope.get(),
        scope.get(),
        scope.androidContext().applicationContext
    )
}
