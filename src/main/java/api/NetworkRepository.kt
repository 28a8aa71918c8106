/*
 * A thin layer over VegasApi: each method is one suspend call wrapped in safeApiCall. It covers
 * configuration, version info, the game catalogue, carousel, quick navigation, player tags,
 * translations and notification settings. No state is kept here, so caching and call order are
 * left to the callers.
 */
package api

import kk.safeApiCall

/**
 * The app's calls to the vegas backend, each answered as an ApiResult.
 */
class NetworkRepository(private val vegasApi: VegasApi) {

    suspend fun loadConfig() = safeApiCall { vegasApi.getAppConfiguration() }

    suspend fun loadVersionInfo() = safeApiCall { vegasApi.getAppVersionInfo() }

    suspend fun getProviders() = safeApiCall { vegasApi.getProviders() }

    suspend fun getGames() = safeApiCall { vegasApi.getGames() }

    suspend fun getCategories() = safeApiCall { vegasApi.getCategories() }

    suspend fun getCollections() = safeApiCall { vegasApi.getThemes() }

    suspend fun getCarousel() = safeApiCall { vegasApi.getCarousel() }

    suspend fun getQuickNavigation() = safeApiCall { vegasApi.getQuickNavigation() }

    suspend fun getPlayerTags() = safeApiCall { vegasApi.getPlayerTags() }

    /**
     * Timestamp and platform are passed unchanged; the multi-language variant also sends a locales
     * string in a single request.
     */
    suspend fun fetchTranslations(timestamp: Long, platform: String) =
        safeApiCall { vegasApi.getTranslations(timestamp, platform) }

    suspend fun fetchMultipleTranslations(timestamp: Long, platform: String, locales: String) =
        safeApiCall { vegasApi.getMultilangTranslations(timestamp, platform, locales) }

    /** Registers the device's push token and whether it gets notifications (notify/configure). */
    suspend fun updateNotifications(
        sessionToken: String?,
        enabled: Boolean,
        platform: String,
        channel: String,
        language: String,
        token: String? = null,
    ) = safeApiCall {
        // All six values travel in one NotificationConfig body; token stays null when the caller
        // has no push token.
        vegasApi.configureNotifications(dg.NotificationConfig(sessionToken, enabled, platform, channel, language, token))
    }
}
