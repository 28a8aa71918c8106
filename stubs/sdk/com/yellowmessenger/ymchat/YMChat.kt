/*
 * startChatbot needs a FragmentActivity, where the SDK starts its own bot activity; closeBot
 * closes no screen and only calls the onBotClose listener.
 */
package com.yellowmessenger.ymchat

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.yellowmessenger.ymchat.models.YMBotEventResponse

/**
 * Stand-in for the YM Chat (Yellow Messenger) SDK, which is not served. startChatbot shows the bot
 * screen ([YellowBotWebviewFragment]) over the activity; closing it calls the onBotClose listener.
 * No bot server stands behind it, so no event from the bot ever reaches onEventFromBot.
 */
class YMChat private constructor() {
    lateinit var config: YMConfig

    private var closeListener: (() -> Unit)? = null

    fun onEventFromBot(listener: (YMBotEventResponse) -> Unit) {}

    fun onBotClose(listener: () -> Unit) {
        closeListener = listener
    }

    fun startChatbot(context: Context) {
        check(::config.isInitialized) { "YMChat: config is not set" }
        val activity = context as? FragmentActivity ?: throw IllegalArgumentException("YMChat needs an activity")
        (getChatBotView(context) as YellowBotWebviewFragment).show(activity.supportFragmentManager, TAG)
    }

    fun getChatBotView(context: Context): Fragment = YellowBotWebviewFragment.newInstance(config)

    fun closeBot() = closeListener?.invoke()

    companion object {
        const val TAG = "YMChatBot"
        private val INSTANCE by lazy { YMChat() }

        @JvmStatic
        fun getInstance(): YMChat = INSTANCE
    }
}
