/*
 * Keeps in memory the player tags fetched at startup.
 */
package ticker

import api.NetworkRepository
import app.api.PlayerTag
import kk.handleApiResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The player tags (`vegasapp/playertags`), loaded at the splash.
 */
object PlayerTagLookup : KoinComponent {

    private val networkRepository: NetworkRepository by inject()

    var tags: List<PlayerTag> = emptyList()
        private set

    /**
     * Only a successful fetch replaces tags; on failure the earlier list, empty at first, stays.
     */
    suspend fun load() = networkRepository.getPlayerTags().handleApiResult({ tags = it })
}
