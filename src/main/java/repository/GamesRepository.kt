/*
 * Keeps the game list that fetchGames loads in memory and answers lookups by code or id against
 * that snapshot. Every getter returns empty or null until the list is loaded. The widget-row
 * methods combine it with the collection, provider and category lookups, the player tags from
 * NetworkRepository, a file endpoint for personalized categories and a live-winners call. Entries
 * whose game is not loaded are dropped throughout.
 */
package repository

import api.NetworkRepository
import app.data.translation.GameItem
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import ticker.loadInto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import fortuna.vegas.android.data.model.getDefault

/**
 * The games of `vegasapp/games`, loaded at the splash, and the lookups the screens make in them.
 */
class GamesRepository(
    private val networkRepository: NetworkRepository,
    private val dataPersistence: DataPersistence
) {
    /**
     * Only fetchGames assigns this, replacing the whole list.
     */
    private var games: List<GameItem> = emptyList()

    /**
     * Games flagged hiddenProd are kept only when the persisted hidden-prod switch is on at fetch
     * time, so changing the switch needs a new fetch.
     */
    suspend fun fetchGames(onError: (String?) -> Unit) =
        networkRepository.getGames().loadInto(onError) { response ->
            games = response.games.filter { !it.hiddenProd || dataPersistence.isHiddenProdEnabled() }
        }

    fun getGames(): List<GameItem> = games

    /**
     * Linear search; when codes repeat, the first matching game wins.
     */
    fun getGameItem(code: String?): GameItem? = games.find { it.gameCode == code }

    fun getGameByCode(code: String?): GameItem? = getGameItem(code)

    /**
     * Unknown codes are dropped and the order follows codes, e.g. [a, x, b] with x unknown gives
     * games a and b; null gives an empty list.
     */
    fun getGamesByCodes(codes: List<String>?): List<GameItem> = codes.orEmpty().mapNotNull { getGameItem(it) }

    /**
     * The ids among these that name a loaded game, in their order.
     */
    fun resolveGameIds(ids: List<String>): List<String> {
        // A set makes each membership test constant time; duplicates in ids are kept.
        val known = games.mapTo(HashSet()) { it.id }
        return ids.filter { it in known }
    }

    /**
     * The games with these ids, in the order of the ids.
     */
    suspend fun fetchGameItems(ids: List<String>?): List<GameItem> {
        // associateBy keeps the last game for each id, so when ids repeat the later game wins.
        val byId = games.associateBy { it.id }
        return ids.orEmpty().mapNotNull { byId[it] }
    }

    /**
     * The lookup runs when this is called, and the flow emits that one value and completes, so
     * later fetches are not seen.
     */
    fun observeGame(code: String): Flow<GameItem?> = flowOf(getGameItem(code))

    /**
     * The games with these codes, in their order, as a flow of that one list.
     */
    fun observeGames(codes: List<String>): Flow<List<GameItem>> = flowOf(getGamesByCodes(codes))
    // Widget rows: counts, personalized and player lists, recent wins, random games.

    private val fileApi: api.FileApi by lazy { org.koin.core.context.GlobalContext.get().get<api.FileApi>() }
    /**
     * These services come from the global dependency container on first use, so the container must
     * be started before any widget-row call.
     */
    private val jackpotApi: api.JackpotApi by lazy { org.koin.core.context.GlobalContext.get().get<api.JackpotApi>() }
    private val casinoTracker: app.widget.config.CasinoTracker by lazy { org.koin.core.context.GlobalContext.get().get<app.widget.config.CasinoTracker>() }

    fun getGames(ids: List<String>): List<GameItem> {
        val byId = games.associateBy { it.id }
        return ids.mapNotNull { byId[it] }
    }

    /**
     * Counts come from the lookup objects, not from the loaded list. An unknown collection or
     * category gives 0, and any type other than collection or provider is counted as a category.
     */
    fun countByType(id: String, type: app.model.CategoryItemType): Int = when (type) {
        app.model.CategoryItemType.COLLECTION -> ticker.CollectionLookup.findCollection(id)?.gameIds?.size
        app.model.CategoryItemType.PROVIDER -> ticker.ProviderLookup.getGameIds(id).size
        else -> ticker.CategoryLookup.findCategory(id)?.gameIds?.size
    } ?: 0

    fun getGameCount(id: String, type: app.model.CategoryItemType): Int = countByType(id, type)

    fun fetchGamesByCodes(codes: List<String>): List<GameItem> = getGamesByCodes(codes)

    /**
     * The first code that resolves to a loaded game, e.g. [x, b] with x unknown gives b; null when
     * none resolves.
     */
    fun getGame(codes: List<String>): GameItem? = codes.firstNotNullOfOrNull { getGameItem(it) }

    /**
     * Ids are resolved to loaded games before limit is applied, so missing games do not use up
     * slots.
     */
    suspend fun getCollectionGames(collectionId: String, limit: Int): List<GameItem> =
        fetchGameItems(ticker.CollectionLookup.findCollection(collectionId)?.gameIds).take(limit)

    /** The games of a personalized category (`vegasapp/personalized`). */
    fun fetchCategory(category: String): kotlinx.coroutines.flow.Flow<kk.ApiResult<app.api.PersonalizedCategoryResponse>> =
        kotlinx.coroutines.flow.flow { emit(kk.safeApiCall { fileApi.postFile(PERSONALIZED_PATH, mapOf("category" to category)) }) }

    /**
     * Picks the first of the player's tags with this name. A missing tag is still Success with
     * null data, and errors pass through unchanged.
     */
    private suspend fun playerTag(name: String): kk.ApiResult<app.api.PlayerTag?> =
        when (val result = networkRepository.getPlayerTags()) {
            is kk.ApiResult.Success -> kk.ApiResult.Success(result.data.firstOrNull { it.name == name })
            is kk.ApiResult.Error -> result
            is kk.ApiResult.NoConnection -> result
        }

    suspend fun fetchRecentGames(): kk.ApiResult<app.api.PlayerTag?> = playerTag(TAG_RECENTLY_PLAYED)

    suspend fun getPlayedGames(): kk.ApiResult<app.api.PlayerTag?> = playerTag(TAG_PLAYED)

    /**
     * A failed call or a missing tag gives an empty list instead of an error.
     */
    suspend fun getFavoriteGames(): List<GameItem> =
        (playerTag(TAG_FAVORITES) as? kk.ApiResult.Success)?.data?.getGameCodes()?.let { getGamesByCodes(it) }.orEmpty()

    private suspend fun getLikedGames(): List<GameItem> =
        (playerTag(TAG_LIKED) as? kk.ApiResult.Success)?.data?.getGameCodes()?.let { getGamesByCodes(it) }.orEmpty()

    suspend fun getLikedGame(): GameItem? = getLikedGames().firstOrNull()

    /**
     * Counts only liked games that are loaded, e.g. two liked codes with one unknown gives SINGLE;
     * every call fetches the tags again.
     */
    suspend fun getLikedGamesMode(): suggestions.LikedGamesMode = when (getLikedGames().size) {
        0 -> suggestions.LikedGamesMode.NONE
        1 -> suggestions.LikedGamesMode.SINGLE
        else -> suggestions.LikedGamesMode.MULTI
    }

    /** The thumbnails of every game, for the random-game slot. */
    suspend fun loadGames(): List<fortuna.vegas.android.data.model.GameImageData> =
        games.map { fortuna.vegas.android.data.model.GameImageData(it.gameCode, it.verticalThumbnailId) }

    /** The latest wins (`get-winners-live.php`) joined to their games. */
    suspend fun fetchRecentWins(): List<fortuna.vegas.android.data.model.RecentWin> {
        // The country is the part of the default locale key after the first underscore, e.g. cs_CZ
        // gives CZ; a key without an underscore is used whole.
        val country = casinoTracker.getLocales().getDefault().key.substringAfter('_')
        val wins = (kk.safeApiCall { jackpotApi.getLiveWinners(country) } as? kk.ApiResult.Success)?.data.orEmpty()
        // A failed winners call gives no wins, and wins for games that are not loaded are dropped
        // with the order kept.
        return wins.mapNotNull { win ->
            val game = getGameItem(win.gameCode) ?: return@mapNotNull null
            fortuna.vegas.android.data.model.RecentWin(game.gameCode, game.verticalThumbnailId, win.amount, game.name)
        }
    }

    private companion object {
        const val PERSONALIZED_PATH = "vegasapp/personalized"
        const val TAG_RECENTLY_PLAYED = "recentlyPlayed"
        const val TAG_PLAYED = "playedGames"
        const val TAG_LIKED = "likedGames"
        const val TAG_FAVORITES = "favoriteGames"
    }
}
