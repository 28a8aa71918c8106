/*
 * Fetches the chat site configuration for the configured casino name and chat URL, and keeps it in
 * memory for later readers.
 */
package splash

import api.ChatApi
import app.api.ProviderSiteConfig
import app.config.ConfigurationRepository
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import kk.handleApiResult
import kk.safeApiCall

/**
 * The chat site's configuration (`cms/chat`), loaded at the splash for the configuration's chat.
 */
class SplashConfig(
    private val configurationRepository: ConfigurationRepository,
    private val preferenceManager: DataPersistence,
    private val clientApi: ChatApi
) {
    var siteConfig: ProviderSiteConfig? = null
        private set

    /**
     * Only a successful call stores the result; on failure siteConfig keeps its previous value,
     * which is null before the first success.
     */
    suspend fun loadChatConfig() =
        safeApiCall { clientApi.getChatChannel(configurationRepository.getCasinoName(), configurationRepository.getChatUrl()) }
            .handleApiResult({ siteConfig = it })
}
