/*
 * Builds recommendation sections on the IO dispatcher and emits them as one list on state. A mode
 * read from the repository fixes a six-slot order of section kinds. Each slot may add one section,
 * titled after a liked game, a played game or its collection, that holds up to ten of that
 * collection's games in random order. Calls run one after another through the stored job, and each
 * call rebuilds the shared sections list.
 */
package recommendations

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.translation.GameItem
import fortuna.vegas.android.data.model.SuggestedCategoryData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import repository.GamesRepository
import suggestions.LikedGamesMode
import suggestions.PlayedKind
import suggestions.SectionKind
import ticker.CollectionLookup
import app.translations.cleanText
import kk.handleApiResult

class RecommendationsViewModel(
    private val gamesRepository: GamesRepository
) : ViewModel() {

    private val sections = mutableListOf<SuggestedCategoryData>()
    /**
     * Has no replay, so a list emitted while nothing collects is lost; collectors must subscribe
     * before a call emits.
     */
    val state = MutableSharedFlow<List<SuggestedCategoryData>>()
    private var job: Job? = null

    /**
     * Returns the new job and stores it, so the next call waits for it to finish.
     */
    fun observeSuggestions(): Job {
        val previous = job
        return viewModelScope.launch(Dispatchers.IO) {
            // A call waits for the one before it, then starts from no sections, so calls never
            // share or repeat sections.
            previous?.join()
            sections.clear()
            getKinds().forEach { getData(it) }
            // A copy, so the next call's clear does not change the list already emitted.
            state.emit(sections.toList())
        }.also { job = it }
    }

    private suspend fun getData(kind: SectionKind) {
        // The else branch covers PLAYED_COLLECTION and any other kind.
        when (kind) {
            SectionKind.LIKED_GAME -> getLikedSectionData()
            SectionKind.PLAYED_GAME -> getPlayedSectionData(PlayedKind.GAME)
            else -> getPlayedSectionData(PlayedKind.COLLECTION)
        }
    }

    private suspend fun getLikedSectionData() {
        // With no liked game nothing is added, so the list can hold fewer sections than kinds.
        gamesRepository.getLikedGame()?.let {
            val collectionId = getCollectionId(it)
            val games = getCollectionGames(collectionId).shuffled()
            val title = "${cleanText("because.you.like")} \"${it.name}\""
            sections.add(SuggestedCategoryData(games, title))
        }
    }

    private suspend fun getPlayedSectionData(kind: PlayedKind) {
        val result = gamesRepository.getPlayedGames()
        // Only the success callback adds a section. A null tag looks up the game with no codes,
        // and a null game adds nothing.
        result.handleApiResult(onSuccess = { tag ->
            val gameItem = gamesRepository.getGame(tag?.getGameCodes() ?: emptyList())
            if (gameItem != null) {
                val collectionId = getCollectionId(gameItem)
                val games = getCollectionGames(collectionId).shuffled()
                // Falls back to the game name when the collection has no known name
                val collectionName = CollectionLookup.getCollectionName(collectionId).ifEmpty {
                    gameItem.name
                }
                // Both titles start with the same phrase; only the quoted name differs, the game's
                // or its collection's.
                val title = when (kind) {
                    PlayedKind.GAME -> "${cleanText("because.you.played")} \"${gameItem.name}\""
                    PlayedKind.COLLECTION -> "${cleanText("because.you.played")} \"${collectionName}\""
                }
                sections.add(SuggestedCategoryData(games, title))
            }
        })
    }

    private suspend fun getCollectionGames(collectionId: String): List<GameItem> {
        return gamesRepository.getCollectionGames(collectionId, RECOMMENDATIONS_LIMIT)
    }

    // Picks one of the game's non-empty collection ids at random, or an empty string
    private fun getCollectionId(game: GameItem): String {
        return game.getSafeCollectionIds()
            .filter { it.isNotEmpty() }
            .takeIf { it.isNotEmpty() }
            ?.random()
            .orEmpty()
    }

    /**
     * Always six kinds, though a slot may add nothing. MULTI gives liked, collection, game, liked,
     * collection, game. NONE gives game, collection, game, collection, game, collection. Any other
     * mode gives NONE's order with liked in the first slot. Repeated kinds can still differ, since
     * the collection choice and the game order are random.
     */
    private suspend fun getKinds(): List<SectionKind> {
        val mode = gamesRepository.getLikedGamesMode()
        return listOf(
            if (mode == LikedGamesMode.NONE) SectionKind.PLAYED_GAME else SectionKind.LIKED_GAME,
            SectionKind.PLAYED_COLLECTION,
            SectionKind.PLAYED_GAME,
            if (mode == LikedGamesMode.MULTI) SectionKind.LIKED_GAME else SectionKind.PLAYED_COLLECTION,
            if (mode == LikedGamesMode.MULTI) SectionKind.PLAYED_COLLECTION else SectionKind.PLAYED_GAME,
            if (mode == LikedGamesMode.MULTI) SectionKind.PLAYED_GAME else SectionKind.PLAYED_COLLECTION
        )
    }
}

private const val RECOMMENDATIONS_LIMIT = 10
