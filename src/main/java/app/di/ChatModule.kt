/*
 * Registers Koin factories for the chat payload map, YMChat, YMConfig and the chat webview
 * fragment, and holds the builders they delegate to. The payload map is bound under the
 * "YmChatPayload" qualifier, and the other three factories fetch it by that qualifier before
 * building. Because every binding is a factory, each resolution rebuilds the payload and config
 * from the current login state and tokens. Fragment creation runs the whole chain: payload, then
 * config, then chat, then view.
 */
package app.di

import android.content.Context
import com.yellowmessenger.ymchat.YMChat
import com.yellowmessenger.ymchat.YMConfig
import com.yellowmessenger.ymchat.YellowBotWebviewFragment
import app.config.ConfigurationRepository
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import app.res2.ButtonResources
import java.util.HashMap

internal object ChatModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.run {
            // The qualifier separates this plain HashMap binding from other HashMap bindings, so
            // consumers must request it with the same name.
            factory(named("YmChatPayload"), PayloadMapFactory)
            factory(definition = ChatFactory)
            factory(definition = ConfigFactory)
            factory(definition = FragmentFactory)
        }
    }

    fun payloadOf(c: ConfigurationRepository, persistence: DataPersistence)
        = buildPayload(c, persistence)

    fun chatOf(
        map: HashMap<String, Any?>,
        persistence: DataPersistence,
        c: ConfigurationRepository
    ) = buildChat(map, persistence, c)

    fun configOf(
        map: HashMap<String, Any?>,
        persistence: DataPersistence,
        c: ConfigurationRepository
    ) = buildConfig(map, persistence, c)

    fun fragmentOf(
        map: HashMap<String, Any?>,
        persistence: DataPersistence,
        c: ConfigurationRepository, context: Context
    ) = buildFragment(map, persistence, c, context)

    private fun buildPayload(
        c: ConfigurationRepository,
        persistence: DataPersistence
    ): HashMap<String, Any?> {
        // Login state picks the context label and decides whether the temporary token is sent, so
        // a logged-out user gets "anonymous" and a blank tempToken. The welcome flag is passed in
        // its string form, e.g. "true".
        return hashMapOf(
            "context" to if (persistence.isLoggedIn()) "after_login" else "anonymous",
            "systemId" to c.getYmSystemId(),
            "clientPlatform" to c.getYmClientPlatform(),
            "clientType" to c.getYmClientType(),
            "botInitialized" to "after_chat_icon_click",
            "showWelcomeMessage" to persistence.showWelcomeMessage.toString(),
            "tempToken" to if (persistence.isLoggedIn()) persistence.tempToken else ""
        )
    }

    private fun buildChat(
        map: HashMap<String, Any?>,
        persistence: DataPersistence,
        c: ConfigurationRepository
    ): YMChat {
        // Config is assigned on the instance that getInstance returns, each time this runs.
        return YMChat.getInstance().apply {
            config = buildConfig(map, persistence, c)
        }
    }

    private fun buildConfig(
        payload: HashMap<String, Any?>,
        persistence: DataPersistence,
        c: ConfigurationRepository
    ): YMConfig {
        return YMConfig(c.getYmBotId()).apply {
            version = c.getYmVersion()
            statusBarColor = ButtonResources.statusBarColor
            closeButtonColor = c.getCloseButtonColor()
            enableSpeech = false
            customBaseUrl = c.getYmCustomBaseUrl()
            // Logged-in users with a stored token use it; everyone else falls back to the other token.
            ymAuthenticationToken =
                if (persistence.isLoggedIn() && !persistence.userAuthToken
                        .isNullOrEmpty()
                ) persistence.userAuthToken else persistence.guestAuthToken
            // The explicit receiver is needed because a bare payload here resolves to the
            // parameter, not to the config property.
            this.payload = payload
        }
    }

    private fun buildFragment(
        map: HashMap<String, Any?>,
        persistence: DataPersistence,
        c: ConfigurationRepository, context: Context
    ): YellowBotWebviewFragment {
        // The as cast throws ClassCastException if getChatBotView returns anything other than a
        // YellowBotWebviewFragment.
        return buildChat(map,persistence, c).getChatBotView(context) as YellowBotWebviewFragment
    }
}
