/*
 * Offers two paths. One is a Retrofit Call for the XML feed at a given URL, left for the caller to
 * execute. The other is a cold flow that fetches the CMS jackpots once for each collector.
 */
package api

import app.api.JackpotFeed
import app.config.ConfigurationRepository
import kk.safeApiCall
import kotlinx.coroutines.flow.flow
import retrofit2.Call

/**
 * The jackpot feeds: the Playtech XML feed and the new CMS's jackpots.
 */
class JackpotSource(
    private val xmlApi: XmlApi,
    private val playerApi: PlayerApi,
    private val configurationRepository: ConfigurationRepository
) {
    fun requestJackpots(url: String): Call<JackpotFeed> = xmlApi.getJackpotFeed(url)

    fun fetch() = flow {
        // A missing jackpots URL is passed as an empty string; the flow emits a single result and
        // then completes.
        emit(safeApiCall { playerApi.getJackpots(configurationRepository.getNewCmsJackpotsUrl().orEmpty()) })
    }
}
