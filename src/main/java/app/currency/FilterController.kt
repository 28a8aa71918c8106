/*
 * Keeps the player's chosen game filters, the sort order and an optional bet range, and turns them
 * into a filtered, sorted game list. Every mutator changes this state and then calls publish,
 * which posts the same list to two LiveData streams, each with its own UI design. The source games
 * are the given ones or the repository's, first narrowed by searchId. The filter screen brackets
 * edits with onScreenOpened and resetChanges, which restore a saved copy.
 */
package app.currency

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.translation.GameItem
import app.model.GameCategoryType
import fortuna.vegas.android.data.model.FilterData
import fortuna.vegas.android.data.model.FilterResult
import fortuna.vegas.android.data.model.FilterSelection
import kk.GamesUiDesign
import kk.postOrSetValue
import options.SortOption
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import repository.GamesRepository
import ticker.CategoryLookup
import ticker.CollectionLookup
import ticker.ProviderLookup

/**
 * The game filters the player has chosen and the games they apply to.
 *
 * Filters of one type widen each other (category A or B), filters of different types narrow
 * (category A and jackpot games). The games filtered are the loaded games, the ones given by
 * [setGames], or those of the category, collection or provider given by [setSearchId]. Results go
 * to the grid ([resultsLiveData]) and to the all-games browser and filter screen ([filterResults]).
 */
class FilterController(private val personalized: Boolean = false) : KoinComponent {

    private var games: List<GameItem> = emptyList()

    /**
     * Once true, games replaces the repository's list even when it is empty.
     */
    private var gamesGiven = false

    private var searchId: String? = null

    private val filterItems = mutableListOf<FilterData>()

    private var snapshot: List<FilterData>? = null

    private var sortOption = SortOption.RECOMMENDED

    /**
     * Holds the real bet bounds; a BET_AMOUNT entry in filterItems only marks the filter as chosen
     * and shows its label.
     */
    private var betAmount: ClosedFloatingPointRange<Float>? = null

    private var snapshotBetAmount: ClosedFloatingPointRange<Float>? = null

    /**
     * Feeds the grid, while uiResults feeds the browser and filter screen with the same games.
     */
    private val results = MutableLiveData<FilterResult?>()

    private val uiResults = MutableLiveData<FilterResult>()

    fun setGames(items: List<GameItem>) {
        games = items
        gamesGiven = true
        publish()
    }

    /**
     * Returns the backing list itself, so a caller holding it sees later changes.
     */
    fun getFilterItems(): List<FilterData> = filterItems

    /**
     * The games that every chosen filter of another type lets through: what a filter of [type]
     * can still narrow.
     */
    fun getItemsByType(type: GameCategoryType): List<GameItem> {
        // Example: with category A, category B and jackpot chosen, asking for CATEGORY keeps only
        // the jackpot group, while NONE keeps all three, so a game passes if it is in A or B and
        // has a jackpot code.
        val others = filterItems.filter { it.type != type }.groupBy { it.type }
        // all over an empty map is true, so with no other filters every base game passes.
        return baseGames().filter { game -> others.all { (_, filters) -> filters.any { it.matches(game) } } }
    }

    private fun FilterData.matches(game: GameItem): Boolean = when (type) {
        // A game belongs to a provider by its providerId or by being listed among that provider's
        // game ids.
        GameCategoryType.PROVIDER -> game.providerId == identifier || game.id in ProviderLookup.getGameIds(identifier)
        GameCategoryType.CATEGORY -> CategoryLookup.findCategory(identifier)?.gameIds.orEmpty().contains(game.id)
        GameCategoryType.COLLECTION -> CollectionLookup.findCollection(identifier)?.gameIds.orEmpty().contains(game.id)
        GameCategoryType.JACKPOT -> !game.jackpotCode.isNullOrEmpty()
        GameCategoryType.GAMBLE -> game.gamble
        // The search text is trimmed before a case-insensitive substring test, so a stored "  roul
        // " matches "Roulette".
        GameCategoryType.SEARCH -> game.name.contains(identifier.trim(), ignoreCase = true)
        // This is an overlap test, and a missing bet is taken to be the range's own edge. For
        // range 1..5, a game betting 2..10 passes (2<=5, 10>=1) and one betting 6..10 fails. A
        // game with no bets, or no range at all, passes.
        GameCategoryType.BET_AMOUNT -> betAmount?.let { range ->
            (game.minBet ?: range.start.toDouble()) <= range.endInclusive && (game.maxBet ?: range.endInclusive.toDouble()) >= range.start
        } ?: true
        else -> true
    }

    private fun baseGames(): List<GameItem> {
        val source = if (gamesGiven) games else get<GamesRepository>().getGames()
        val id = searchId ?: return source
        // The id becomes a filter through FilterData.createGameCategoryFilter and goes through the
        // same matches rules as the chosen filters.
        return source.filter { FilterData.createGameCategoryFilter(id).matches(it) }
    }

    /**
     * The filtered games in the chosen order.
     */
    fun filteredGames(): List<GameItem> {
        // NONE is a type no chosen filter is expected to have, so every chosen filter counts.
        val filtered = getItemsByType(GameCategoryType.NONE)
        return when (sortOption) {
            SortOption.RECOMMENDED -> filtered
            SortOption.NAME_ASC -> filtered.sortedBy { it.name.lowercase() }
            SortOption.NAME_DESC -> filtered.sortedByDescending { it.name.lowercase() }
            // Boolean keys put true first, and because Kotlin's sorts are stable the recommended
            // order holds within each group.
            SortOption.NEWEST -> filtered.sortedByDescending { it.newGame }
            SortOption.POPULAR -> filtered.sortedByDescending { it.popular || it.hot }
        }
    }

    private fun gridDesign(): GamesUiDesign = when {
        // Checked in order: a personalized controller, given games or a search id always use
        // MarketGames, whatever filters are set.
        personalized || gamesGiven || searchId != null -> GamesUiDesign.MarketGames
        filterItems.isNotEmpty() -> GamesUiDesign.FilterResults
        else -> GamesUiDesign.AllGames
    }

    private fun browserDesign(): GamesUiDesign {
        val single = filterItems.singleOrNull()
        return when {
            filterItems.isEmpty() -> GamesUiDesign.Default
            // A single category filter titles the browser with its uiValue, or with the looked-up
            // name when uiValue is empty.
            single?.type == GameCategoryType.CATEGORY -> GamesUiDesign.Category(single.uiValue.ifEmpty { CategoryLookup.getCategoryName(single.identifier) })
            else -> GamesUiDesign.MultiFilter
        }
    }

    private fun publish() {
        // Filtering runs once, and both streams get the same list.
        val games = filteredGames()
        results.postOrSetValue(FilterResult(gridDesign(), games))
        uiResults.postOrSetValue(FilterResult(browserDesign(), games))
    }

    fun refreshResult() = publish()

    fun resultsLiveData(): LiveData<FilterResult?> = results

    fun filterResults(): LiveData<FilterResult> = uiResults

    fun getFilterResult(): LiveData<FilterResult> = uiResults

    /**
     * Shows the games of this category, collection or provider.
     */
    fun setSearchId(id: String) {
        searchId = id
        publish()
    }

    /**
     * Replaces every filter with the [selection].
     */
    fun applyGameManipulation(selection: FilterSelection) {
        filterItems.clear()
        // distinct drops equal duplicates within the selection.
        filterItems += selection.filters.distinct()
        publish()
    }

    /**
     * Replaces the filters of each type the [selection] holds with the selection's.
     */
    fun applyFilter(selection: FilterSelection, showResults: Boolean) {
        // Only the types present in the selection are replaced, so filters of other types stay.
        // With showResults false nothing is published until refreshResult or another mutator runs.
        val types = selection.filters.map { it.type }.toSet()
        filterItems.removeAll { it.type in types }
        filterItems += selection.filters.distinct()
        if (showResults) publish()
    }

    fun clearFilters(type: GameCategoryType) {
        filterItems.removeAll { it.type == type }
        // Clearing bet filters also drops the range, or a stale range would go on narrowing the
        // bet test.
        if (type == GameCategoryType.BET_AMOUNT) betAmount = null
        publish()
    }

    fun search(text: String) {
        filterItems.removeAll { it.type == GameCategoryType.SEARCH }
        // Blank text only removes the search. Other text is stored untrimmed as both identifier
        // and label.
        if (text.isNotBlank()) filterItems += FilterData(GameCategoryType.SEARCH, text, text)
        publish()
    }

    fun setSortOption(option: SortOption) {
        sortOption = option
        publish()
    }

    /**
     * The caption under the grid's header: the order the games are in.
     */
    fun getResultText(addScrollListener: Boolean): String = sortOption.label()

    fun hasFilter(type: GameCategoryType): Boolean = filterItems.any { it.type == type }

    fun filterCount(): Int = filterItems.size

    /**
     * The search is not counted as an active filter.
     */
    fun getActiveFiltersCount(): Int = filterItems.count { it.type != GameCategoryType.SEARCH }

    fun getSelectedFilters(): List<FilterData> = filterItems.toList()

    fun isFilterActive(type: GameCategoryType): Boolean = hasFilter(type)

    fun isFilterActive(id: String): Boolean = filterItems.any { it.identifier == id && it.type != GameCategoryType.SEARCH }

    /**
     * Turns a filter without a value (jackpot games, gamble games) on or off.
     */
    fun setFilterActive(type: GameCategoryType, active: Boolean) {
        filterItems.removeAll { it.type == type }
        // A valueless filter uses its type's key as both identifier and label, so there is at most
        // one per type.
        if (active) filterItems += FilterData(type, type.key, type.key)
        publish()
    }

    fun removeFilter(filter: FilterData) {
        // Removal matches by equality, and removing a bet filter also drops its range.
        filterItems.remove(filter)
        if (filter.type == GameCategoryType.BET_AMOUNT) betAmount = null
        publish()
    }

    /**
     * The lowest and highest bet of the games, for the bet slider.
     */
    fun getBetLimits(): ClosedFloatingPointRange<Float> {
        // Limits come from all source games and ignore searchId and the chosen filters.
        val all = if (gamesGiven) games else get<GamesRepository>().getGames()
        val low = all.mapNotNull { it.minBet }.minOrNull()?.toFloat() ?: DEFAULT_MIN_BET
        val high = all.mapNotNull { it.maxBet }.maxOrNull()?.toFloat() ?: DEFAULT_MAX_BET
        // maxOf keeps the range from reversing. With minBets up to 200 and no maxBet, high falls
        // back to 100 and the result is 200..200.
        return low..maxOf(low, high)
    }

    fun getBetAmountFrom(): Float = betAmount?.start ?: getBetLimits().start

    fun getBetAmountTo(): Float = betAmount?.endInclusive ?: getBetLimits().endInclusive

    /**
     * Games whose bets reach into [from]..[to]; the whole range turns the filter off.
     */
    fun setBetAmount(from: Float, to: Float) {
        val limits = getBetLimits()
        filterItems.removeAll { it.type == GameCategoryType.BET_AMOUNT }
        // Example: with limits 0.1..100, choosing 0.1 to 100 or wider removes the bet filter
        // instead of storing a range that excludes nothing.
        if (from <= limits.start && to >= limits.endInclusive) {
            betAmount = null
        } else {
            betAmount = from..to
            filterItems += FilterData(GameCategoryType.BET_AMOUNT, "$from-$to", "$from - $to")
        }
        publish()
    }

    /**
     * The filter screen opened: its changes can be taken back by [resetChanges].
     */
    fun onScreenOpened() {
        // toList copies the filters, so later edits don't change the snapshot.
        snapshot = filterItems.toList()
        snapshotBetAmount = betAmount
    }

    fun resetChanges() {
        // Without an earlier onScreenOpened this does nothing. The snapshot is cleared either way,
        // so a second call is also a no-op.
        snapshot?.let {
            filterItems.clear()
            filterItems += it
            betAmount = snapshotBetAmount
            publish()
        }
        snapshot = null
    }

    /**
     * Drops the filters, the search and the order; [resetCategory] false keeps the category
     * filters.
     */
    fun reset(resetCategory: Boolean, hideKeyboard: Boolean) {
        // With resetCategory true the predicate holds for every item, so all filters go. Otherwise
        // only category filters stay.
        filterItems.removeAll { resetCategory || it.type != GameCategoryType.CATEGORY }
        betAmount = null
        sortOption = SortOption.RECOMMENDED
        snapshot = null
        publish()
    }

    companion object {
        private const val DEFAULT_MIN_BET = 0.1f
        private const val DEFAULT_MAX_BET = 100f

        /**
         * One controller shared by the whole process, while createDefault and createPersonalized
         * return new, independent ones.
         */
        private val instance = FilterController()

        fun getInstance(): FilterController = instance

        fun createDefault(): FilterController = FilterController()

        fun createPersonalized(): FilterController = FilterController(personalized = true)
    }
}
