package repository

import api.NetworkRepository
import app.data.translation.GameItem
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import ticker.loadInto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * The games of `vegasapp/games`, loaded at the splash, and the lookups the screens make in them.
 */
class GamesRepository(
    private val networkRepository: NetworkRepository,
    private val dataPersistence: DataPersistence
) {
    private var games: List<GameItem> = emptyList()

    suspend fun fetchGames(onError: (String?) -> Unit) =
        networkRepository.getGames().loadInto(onError) { response ->
            games = response.games.filter { !it.hiddenProd || dataPersistence.isHiddenProvidersAllowed() }
        }

    fun getGames(): List<GameItem> = games

    fun getGameItem(code: String?): GameItem? = games.find { it.gameCode == code }

    fun getGameByCode(code: String?): GameItem? = getGameItem(code)

    fun getGamesByCodes(codes: List<String>?): List<GameItem> = codes.orEmpty().mapNotNull { getGameItem(it) }

    /**
     * The ids among these that name a loaded game, in their order.
     */
    fun resolveGameIds(ids: List<String>): List<String> {
        val known = games.mapTo(HashSet()) { it.id }
        return ids.filter { it in known }
    }

    /**
     * The games with these ids, in the order of the ids.
     */
    suspend fun fetchGameItems(ids: List<String>?): List<GameItem> {
        val byId = games.associateBy { it.id }
        return ids.orEmpty().mapNotNull { byId[it] }
    }

    /**
     * The games with these codes, in their order, as a flow of that one list.
     */
    fun observeGames(codes: List<String>): Flow<List<GameItem>> = flowOf(getGamesByCodes(codes))
}
