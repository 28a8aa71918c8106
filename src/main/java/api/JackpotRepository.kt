/*
 * Picks one of two ticker managers on every access, depending on whether the configuration has
 * jackpot data, and forwards resume and pause to it.
 */
package api

import app.config.ConfigurationRepository
import ticker.TickerLifecycle
import ticker.TickerManager
import ticker.NewCmsTickerManager

/**
 * The jackpot data holder: the new CMS's tickers when the configuration has them, else the
 * Playtech and third-party tickers; started and stopped with the app's screens.
 */
class JackpotRepository(private val configurationRepository: ConfigurationRepository) {

    /**
     * This is evaluated on each access, so start and stop can reach different managers if the
     * configuration changes between them.
     */
    val tickers: TickerLifecycle
        get() = if (configurationRepository.hasJackpotData()) NewCmsTickerManager else TickerManager

    fun start() = tickers.onResume()

    fun stop() = tickers.onPause()
}
