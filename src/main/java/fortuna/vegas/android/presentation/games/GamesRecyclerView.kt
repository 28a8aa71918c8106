/*
 * Shows a list or grid of game items in a RecyclerView inflated from DotLoaderListBinding, with
 * GameListAdapter holding the data. Callers feed it through bindGames, which can attach live
 * dealer tables to items, applies scrollbar and padding settings, hands the data to the adapter
 * and then rebuilds the layout manager and spacing. A coroutine collecting the live dealer feed
 * swaps matching items for copies that carry the updated table. Jackpot refresh walks the held
 * view holders and calls refreshTicker on the main thread. Scroll listeners trigger paged loading
 * at the end of the list, or a callback once a scroll back to the top settles.
 */
package fortuna.vegas.android.presentation.games

import analytics.AnalyticsTracker
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.ConfigurationRepository
import ui.binding.DotLoaderListBinding
import kk.dpToPxSystem
import kk.getScreenWidth
import fortuna.vegas.android.data.model.GamesAdapterInfo
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.addSpacingDecoration
import kk.applyPadding
import app.data.translation.GameItem
import game.GameHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import label.GameActionListener as GameClickListener
import app.model.ItemDimension
import listing.UpdateState
import livedealer.LiveDealerTable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import realtime.LiveDealerFeed
import app.snap.PageSnapHelper
import app.snap.SnapListener
import app.res2.RecyclerViewAttrs

/**
 * Custom Grid RecyclerView implementation for game list display.
 */

class GamesRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), GameClickListener,
    KoinComponent {

    /**
     * The adapter gets this view as its click listener, so item taps arrive in openGame and
     * showGameInfo below.
     */
    private val gamesAdapter: GameListAdapter = GameListAdapter(this)
    private val gameHelper: GameHelper by inject()

    private val signalRSocketClient by inject<LiveDealerFeed>()
    private val configurationRepository: ConfigurationRepository by inject()

    /**
     * Keeps loadMoreIfAtEnd to one pending delayed load. It is set in the scroll callback and
     * cleared by the background coroutine after loadMoreGames returns.
     */
    private var loadingMore: Boolean = false
    /**
     * Casts again on each read, so the list must already have a GridLayoutManager when this is
     * used.
     */
    private val gridLayoutManager
        get() = binding?.list?.layoutManager as GridLayoutManager
    private var binding: DotLoaderListBinding? = null
    /**
     * Holds the single visible-holder refresh that refreshJackpotGames may start.
     */
    private var jackpotJob: Job? = null
    private var jackpotRefreshJob: Job? = null
    private var liveDealerJob: Job? = null
    /**
     * Kept so setGridLayoutParams can remove the old decoration before adding a new one, so
     * spacing is not applied twice.
     */
    private var spacingDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Both keys are passed to logGameClick in openGame. widgetAnalyticKey may also come from the
     * XML attribute read in init.
     */
    var widgetAnalyticKey: String? = null
    var widgetSubtypeAnalyticKey: String? = null
    /**
     * Controls whether bindGames attaches tables and whether feed updates are applied.
     */
    var liveDealerFragment: Boolean = false

    init {
        binding = DotLoaderListBinding.inflate(LayoutInflater.from(context), this, true).apply {
            root.layoutParams.width = getScreenWidth()
            list.adapter = gamesAdapter
            // Cleared so that setSnapListener finds no fling listener and attaches its snap
            // helper.
            list.onFlingListener = null
            // Starting decoration for a one-span horizontal list, with spacing turned off.
            // setGridLayoutParams replaces it for other layouts.
            spacingDecoration = list.addSpacingDecoration(
                orientation = RecyclerView.HORIZONTAL,
                spanCount = 1,
                spacing = 8.dpToPxSystem(),
                enabled = false
            )
        }
        // This runs before a caller can set liveDealerFragment, so the collector checks the flag
        // on each update rather than here.
        if (configurationRepository.isLiveDealerSocketEnabled())
            startCollectingLiveDealerUpdates()

        // The TypedArray is recycled right after the one read it is needed for.
        val array = context.obtainStyledAttributes(attrs, RecyclerViewAttrs.styleable, defStyleAttr, 0)
        widgetAnalyticKey = array.getString(RecyclerViewAttrs.widgetAnalyticKeyIndex)
        array.recycle()
    }


    private fun replaceItem(
        table: LiveDealerTable,
        gameItem: GameItem,
        manipulatedGameList: MutableList<GameItem>
    ) {
        // indexOf compares with equals and finds the first equal item. If there is no match, the
        // list stays as it was.
        val index = manipulatedGameList.indexOf(gameItem)
        if (index != -1) {
            // A copy goes in rather than a mutated item, so the adapter receives a new instance
            // for the changed row.
            manipulatedGameList[index] =
                gameItem.copy(liveDealerTable = table)
        }
    }


    /**
     * Changes items in place. A table matches when its imsGameCode or the first launchAlias entry
     * equals the item's gameCode. If the current table list is empty, no item's liveDealerTable is
     * touched, including old values.
     */
    private fun assignLiveDealerTables(items: List<GameItem>) {
        items.forEach { gameItem ->
            if (signalRSocketClient.liveDealerTables().value.isNotEmpty())
                gameItem.liveDealerTable =
                    signalRSocketClient.liveDealerTables().value.firstOrNull { table ->
                        table.imsGameCode == gameItem.gameCode ||
                                (!table.launchAlias.isNullOrEmpty() &&
                                        table.launchAlias?.first() == gameItem.gameCode)
                    }
        }
    }

    /**
     * Turns off the item animator in updateItemAnimator and skips the jump to the top in
     * setManipulatedGames.
     */
    private fun hasLiveDealerTables(items: List<GameItem>): Boolean {
        return items.any { it.liveDealerTable != null }
    }

    private fun applyItems(gamesAdapterInfo: GamesAdapterInfo) {
        // For a grid without live dealers, the feed collection started in init is cancelled.
        if (liveDealerFragment)
            assignLiveDealerTables(gamesAdapterInfo.items)
        else
            cancelLiveDealerJob()

        updateItemAnimator(gamesAdapterInfo)
    }

    private fun cancelLiveDealerJob() {
        liveDealerJob?.cancel()
        liveDealerJob = null
    }

    // A detached view stops collecting the live table feed; a live dealer grid takes it up again
    // once attached again.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (liveDealerFragment && liveDealerJob == null && configurationRepository.isLiveDealerSocketEnabled())
            startCollectingLiveDealerUpdates()
    }

    override fun onDetachedFromWindow() {
        cancelLiveDealerJob()
        super.onDetachedFromWindow()
    }


    private fun loadMoreIfAtEnd() {
        // For example, with 20 items and position 19 fully visible, 19 >= 19 and a load is queued.
        // An empty list also passes, because -1 >= -1.
        if (gridLayoutManager.findLastCompletelyVisibleItemPosition() >= gridLayoutManager.itemCount - 1 && !loadingMore) {
            loadingMore = true
            CoroutineScope(Dispatchers.Default).launch {
                // Waits 500 ms on a background thread, logs the event, then loads on the main
                // thread with the loader shown.
                delay(500)
                AnalyticsTracker.logEvent("load_more_click")
                withContext(Dispatchers.Main) {
                    loadMoreGames(true)
                }
                loadingMore = false
            }
        }
    }

    private fun updateItemAnimator(gamesAdapterInfo: GamesAdapterInfo) {
        if (hasLiveDealerTables(gamesAdapterInfo.items))
            // Once tables are present, later changes are drawn without item animations. Nothing
            // shown here restores the animator.
            binding?.list?.itemAnimator = null
    }

    private fun setGridLayoutParams(view: RecyclerView, data: GamesAdapterInfo) {
        // A one-span horizontal list keeps the layout manager and the disabled decoration set in
        // init.
        if (data.orientation == RecyclerView.HORIZONTAL && data.spanCount == 1)
            return

        // Posted, so the swap runs after the current frame's work, after the adapter update in
        // bindGames.
        view.post {
            spacingDecoration?.let { view.removeItemDecoration(it) }
            view.layoutManager =
                GridLayoutManager(view.context, data.spanCount, data.orientation, false)
            // Spacing is enabled only for WIDE items.
            spacingDecoration =
                view.addSpacingDecoration(
                    orientation = data.orientation,
                    spanCount = data.spanCount,
                    spacing = 8.dpToPxSystem(),
                    enabled = data.itemDimension == ItemDimension.WIDE
                )
        }
    }

    private fun startCollectingLiveDealerUpdates() {
        // The scope is not tied to the view. The job ends only through cancelLiveDealerJob, on
        // detach or on a bind of a list without live dealers.
        liveDealerJob = CoroutineScope(Dispatchers.IO).launch {
            signalRSocketClient.liveDealerUpdates().collect { updatedLiveDealerItem ->
                if (liveDealerFragment) {
                    // Works on a copy and replaces at most the first matching item (see break).
                    // The whole list is then pushed on the main thread.
                    val manipulatedGameList = gamesAdapter.itemsList.toMutableList()
                    for (gameItem: GameItem in gamesAdapter.itemsList) {
                        if (
                            updatedLiveDealerItem.imsGameCode == gameItem.gameCode ||
                            (!updatedLiveDealerItem.launchAlias.isNullOrEmpty() &&
                                    updatedLiveDealerItem.launchAlias?.first() == gameItem.gameCode)
                        ) {
                            replaceItem(updatedLiveDealerItem, gameItem, manipulatedGameList)
                            break
                        }
                    }
                    withContext(Dispatchers.Main) {
                        setManipulatedGames(manipulatedGameList)
                    }
                }
            }
        }
    }

    /**
     * Written as a CoroutineScope extension so it can check isActive and launch child coroutines.
     * With visibleOnly, positions 3 to 6 on screen give first=3 and last=7, an exclusive bound. A
     * layout manager that is not a LinearLayoutManager gives -1 and nothing is refreshed.
     */
    private fun CoroutineScope.refreshVisibleHolders(
        list: RecyclerView,
        visibleOnly: Boolean = false
    ) {
        try {

            val first: Int = if (visibleOnly)
                (list.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1
            else
                0

            val last: Int = if (visibleOnly)
                (list.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()?.plus(1) ?: -1
            else
                list.adapter?.itemCount ?: -1

            if (first == -1 || last == -1) return


            for (position in first until last) {
                // Stops early once clearJackpotGames has cancelled the job.
                if (!isActive) return
                val viewHolder = list.findViewHolderForAdapterPosition(position)
                if (viewHolder is GameListAdapter.GameViewHolder) {
                    // refreshTicker runs on the main thread because it touches views. A position
                    // whose holder is off screen returns no holder and is skipped.
                    launch {
                        launch(Dispatchers.Main) { viewHolder.refreshTicker() }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("EXCEPTION", "Failed to refresh viewHolder of type ${GameListAdapter.GameViewHolder::class.java}: ${e.message}")
        }
    }


    fun refreshJackpotGames() {
        try {
            // A job that finished normally is neither null nor cancelled, so a new refresh starts
            // only after clearJackpotGames resets the field.
            if (jackpotJob == null || jackpotJob?.isCancelled == true)
                jackpotJob = binding?.list?.let {
                    CoroutineScope(Dispatchers.Default).launch {
                        refreshVisibleHolders(it, true)
                    }
                }
        } catch (exception: Exception) {
            Log.e("EXCEPTION", "Failed to refresh jackpot games: ${exception.message}")
        }
    }

    fun bindGames(
        data: GamesAdapterInfo,
        updateState: UpdateState = UpdateState.UPDATE,
        reset: Boolean = false,
        animation: Int? = null
    ) = let {
        if (configurationRepository.isLiveDealerSocketEnabled())
            applyItems(data)

        animation?.let { binding?.list?.layoutAnimation = AnimationUtils.loadLayoutAnimation(context, it) }

        binding?.list?.let { recycler ->
            recycler.isHorizontalScrollBarEnabled = data.scrollbar

            // Setting the scrollbar thumb drawable needs API 29 (Q) or higher.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                recycler.horizontalScrollbarThumbDrawable = ContextCompat.getDrawable(
                    recycler.context,
                    data.scrollbarThumb
                )
            }

            data.padding?.let { padding ->
                recycler.applyPadding(padding)
            }
        }

        // The third argument is true unless reset is requested. The scroll-to-top lambda is handed
        // to updateData, which decides when to call it.
        val isUpdated = gamesAdapter.updateData(data, updateState, !reset) {

            binding?.list?.scrollToPosition(0)
        }

        // Runs after the adapter update, and the layout swap itself is posted.
        binding?.list?.let { setGridLayoutParams(it, data) }

        isUpdated
    }

    fun clearJackpotGames() {
        jackpotJob?.cancel()
        jackpotJob = null
        // Also cancels the adapter's own load jobs, not only the local refresh.
        gamesAdapter.cancelLoadJobs()
    }

    fun startJackpotRefresh() {
        // This coroutine only starts refreshJackpotGames, which launches its own scope. Cancelling
        // this job does not stop jackpotJob, so stopJackpotRefresh also calls clearJackpotGames.
        jackpotRefreshJob = CoroutineScope(Dispatchers.Default).launch {
            refreshJackpotGames()
        }
    }

    fun stopJackpotRefresh() {
        jackpotRefreshJob?.cancel()
        jackpotRefreshJob = null

        clearJackpotGames()
    }

    /**
     * Returns the adapter's result. The dot loader is shown and hidden through the adapter's start
     * and done callbacks.
     */
    fun loadMoreGames(showLoader: Boolean = false): Boolean {
        return gamesAdapter.loadMore(
            showLoading = showLoader,
            onStartLoading = { binding?.loader?.setVisible(true) },
            onDoneLoading = { binding?.loader?.setVisible(false) }
        )
    }

    fun setSnapListener(snapListener: SnapListener) {
        PageSnapHelper(snapListener).apply {
            // Attaches only while the list has no fling listener, so repeated calls do not stack
            // helpers.
            if (binding?.list?.onFlingListener == null)
                attachToRecyclerView(binding?.list)
        }
    }

    fun setManipulatedGames(
        manipulatedGameList: MutableList<GameItem>
    ) {
        gamesAdapter.setGames(manipulatedGameList)
        // Live table lists keep their scroll position, so feed updates do not jump the list back
        // to the top.
        if (!hasLiveDealerTables(manipulatedGameList))
            binding?.list?.scrollToPosition(0)
    }

    override fun openGame(
        urlType: String,
        gameCode: String,
        name: String?
    ) {
        AnalyticsTracker.logGameClick(widgetAnalyticKey, widgetSubtypeAnalyticKey, name)
        MainNavigator.navigate(MainEvent.OpenGame(gameCode))
    }

    override fun showGameInfo(gameCode: String) {
        gameHelper.openGameDescription(gameCode)
    }

    /**
     * The listener runs the callback on the first idle state after the smooth scroll below, then
     * removes itself.
     */
    fun addScrolledToTopListener(onScrolledToTop: () -> Unit) {
        binding?.list?.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        onScrolledToTop()
                        recyclerView.removeOnScrollListener(this)
                    }
                }
            }
        )

        binding?.list?.smoothScrollToPosition(0)
    }

    /**
     * Each call adds another listener. loadingMore keeps their triggers from queueing loads in
     * parallel.
     */
    fun addScrollListener() {
        binding?.list?.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    loadMoreIfAtEnd()
                }
            })
    }
}
