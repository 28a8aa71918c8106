package app.chat

import android.content.Context
import api.ChatApi
import splash.SplashConfig

/**
 * Moves the player between the chat's screens.
 */
class NavigationController(
    val context: Context,
    val adminApi: ChatApi,
    val managerRepository: SplashConfig
)
