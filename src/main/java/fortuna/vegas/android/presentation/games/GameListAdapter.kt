/*
 * Shows a paged grid of game cards. The adapter keeps the whole list in a GamesAdapterInfo state
 * but reports only the first visibleCount items to RecyclerView, and that window grows through
 * loadMore or the in-card load-more button. updateData swaps the full state and setGames swaps
 * just the items; both diff the slice that was on screen against the new slice before notifying.
 * Each GameViewHolder binds either a live dealer view or a regular card with image, label, info
 * button and title, taking display settings from the current state. Jackpot ticker jobs start on
 * attach, stop on detach, recycle or rebind, and are also kept in the adapter's loadJobs list so
 * that cancelLoadJobs can stop all of them at once.
 */
package fortuna.vegas.android.presentation.games

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.data.translation.GameItem
import label.GameActionListener
import app.label.LabelItem
import app.res2.AdapterDefaults
import app.res2.ButtonResources

import fortuna.vegas.android.data.model.GamesAdapterInfo
import kk.setDebouncedClickListener
import kk.setIconStyle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.math.abs

import app.translations.cleanText

import diff.GameDiffCallback

import app.model.ItemDimension
import listing.UpdateState

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import ticker.TickerLifecycle

import ui.binding.LiveDealerGameBinding

class GameListAdapter(private val listener: GameActionListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    KoinComponent {

    /**
     * Holds the display settings and the full item list; updateData replaces it as a whole, while
     * setGames swaps only its items.
     */
    private var state: GamesAdapterInfo = GamesAdapterInfo()
    /**
     * Size of the window of items exposed to RecyclerView; it may exceed the list, but
     * getItemCount never reports more than the list holds.
     */
    private var visibleCount: Int = 0
    /**
     * Returns every item in the state, including those beyond the visible window.
     */
    val itemsList: List<GameItem>
        get() = state.items

    /**
     * Ticker jobs of all holders; holders add a job when it starts and remove it when they cancel
     * it.
     */
    private val loadJobs = mutableListOf<Job?>()
    /**
     * Cancels every tracked job and empties the list; a holder's tickerJob then reports cancelled,
     * so its next startTicker launches a new one.
     */
    fun cancelLoadJobs() {
        loadJobs.forEach { it?.cancel() }
        loadJobs.clear()
    }

    /**
     * Minimum of list size and window: 20 items with visibleCount 8 gives 8, and 5 items gives 5.
     */
    override fun getItemCount(): Int = if (state.items.size <= visibleCount) state.items.size else visibleCount

    /**
     * Every holder created here is a GameViewHolder, which lets the callbacks below cast without
     * checks.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        val binding = LiveDealerGameBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return GameViewHolder(binding, parent.context)
    }

    /**
     * The overrides cast and forward to public methods, and those methods run the base hook before
     * the holder's own hook.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as GameViewHolder, position)
    }

    fun bindItem(holder: GameViewHolder, position: Int) {
        holder.bind(state.items[position], position)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        attachHolder(holder as GameViewHolder)
    }

    /**
     * Lets the holder restart its ticker for the game now on screen.
     */
    fun attachHolder(holder: GameViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        detachHolder(holder as GameViewHolder)
    }

    /**
     * Stopping the ticker on detach keeps off-screen cards from collecting jackpot updates.
     */
    fun detachHolder(holder: GameViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetached()
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        recycleHolder(holder as GameViewHolder)
    }

    /**
     * Recycled holders drop their ticker before they are bound to another game.
     */
    fun recycleHolder(holder: GameViewHolder) {
        super.onViewRecycled(holder)
        holder.onRecycled()
    }

    /**
     * Replaces the whole state and returns true when every item falls inside the visible window,
     * meaning nothing is left to load.
     */
    fun updateData(
        newData: GamesAdapterInfo,
        updateState: UpdateState,
        showLoading: Boolean,
        scrollToStart: () -> Unit
    ): Boolean {
        // Captured before visibleCount changes, so the diff starts from what RecyclerView
        // currently shows.
        val shownBefore = itemCount
        // Outside loading mode the window resets to defaultSize, or to the whole list when none is
        // set.
        if (!showLoading) {
            visibleCount = newData.defaultSize ?: newData.items.size
        } else when (visibleCount) {
            0 -> visibleCount = newData.defaultSize ?: newData.items.size
            else -> if (abs(newData.items.size - visibleCount) == 1) {
                visibleCount = newData.items.size
            }
        }

        // The diff runs before state is replaced because it needs the old items; each side is cut
        // to its window.
        val diffResult = DiffUtil.calculateDiff(
            GameDiffCallback(
                state.items.take(shownBefore),
                newData.items.take(visibleCount)
            )
        )
        state = newData
        // SET resets the list and scrolls to the start, UPDATE dispatches the diff, and any other
        // value stores the data without notifying RecyclerView.
        when (updateState) {
            UpdateState.SET -> {
                notifyDataSetChanged()
                scrollToStart()
            }

            UpdateState.UPDATE -> {
                diffResult.dispatchUpdatesTo(this)
            }

            else -> Unit
        }
        return visibleCount >= newData.items.size
    }

    /**
     * Grows the window by state.loadMore, or by 7 when that is unset, and clamps it to the list
     * size. It returns true once the unclamped target reaches the end of the list.
     */
    fun loadMore(
        showLoading: Boolean = false,
        onStartLoading: () -> Unit = {},
        onDoneLoading: () -> Unit = {},
    ): Boolean {
        val loadSize = state.loadMore ?: 7
        val previousCount = visibleCount
        val lastVisibleIndex = previousCount - 1
        val maxSize = state.items.size
        val nextCount = visibleCount + loadSize
        // The start callback fires only when hidden items remain.
        if (showLoading && visibleCount < maxSize) onStartLoading()
        visibleCount =
            if (nextCount > maxSize) maxSize
            else nextCount

        // With 8 visible and spanCount 2, the last index is 7 and previousTitleIndex is 5, so
        // positions 6 and 7 rebind and bindLoadMore can hide the button on the former last card;
        // the start is floored at 0 for small windows.
        val previousTitleIndex = lastVisibleIndex - state.spanCount
        notifyItemRangeChanged(
            (previousTitleIndex + 1).coerceAtLeast(0),
            state.spanCount
        )
        // With 8 visible, 12 items and no loadMore, the target of 15 clamps to 12, so 4 items are
        // inserted at position 8 and the method returns true.
        notifyItemRangeInserted(previousCount, visibleCount - previousCount)
        // The done callback runs 300 ms later on the main thread, in a scope of its own that is
        // not added to loadJobs.
        if (showLoading) CoroutineScope(Dispatchers.Main).launch {
            delay(300)
            onDoneLoading()
        }
        return nextCount >= maxSize
    }

    /**
     * Replaces only the items and keeps the other settings; returns true when the window covers
     * the whole new list.
     */
    fun setGames(gamesList: List<GameItem>): Boolean {
        val shownBefore = itemCount
        // A window below defaultSize, or below DEFAULT_SIZE when none is set, is raised: with no
        // defaultSize, a window of 3 and 20 games, the window becomes 20.
        if (visibleCount < (state.defaultSize ?: DEFAULT_SIZE))
            visibleCount = state.defaultSize ?: gamesList.size
        // When defaultSize is 0 the window can still be 0, so it falls back to loadMore and then
        // to the full list.
        if (visibleCount == 0)
            visibleCount = state.loadMore ?: gamesList.size

        val diffResult = DiffUtil.calculateDiff(
            GameDiffCallback(
                state.items.take(shownBefore),
                gamesList.take(visibleCount)
            )
        )
        // Assigned after the diff, which needs the old items; this mutates the current state
        // object rather than replacing it.
        state.items = gamesList
        diffResult.dispatchUpdatesTo(this)
        return visibleCount >= gamesList.size
    }

    /**
     * Binds one card from the adapter's state; as an inner class it reads state and visibleCount
     * and shares loadJobs.
     */
    inner class GameViewHolder(
        val binding: LiveDealerGameBinding,
        private val context: Context
    ) : RecyclerView.ViewHolder(binding.root), KoinComponent {

        /**
         * The item currently bound; ticker callbacks compare against it to drop updates meant for
         * an earlier game.
         */
        private var game: GameItem? = null
        private var itemPosition: Int = 0
        /**
         * Result of the last image load; the label and the ticker stay hidden while it is false.
         */
        private var imageLoaded: Boolean = false

        /**
         * Jackpot ticker source injected through Koin under the qualifier named here.
         */
        private val jackpotHolder: TickerLifecycle by inject(named("JackpotDataHolder"))

        /**
         * Live ticker collection for this card; when it is null or cancelled, startTicker may
         * launch a new one.
         */
        private var tickerJob: Job? = null

        /**
         * Cancels any ticker left from the previous item; a new ticker starts only when the holder
         * is attached.
         */
        fun bind(item: GameItem, position: Int) {
            game = item
            itemPosition = position
            cancelTicker()

            // Live dealer tables reuse the dealer's dynamic image for every thumbnail field, which
            // changes the shared GameItem, and hide the info icon and label. Other games hide the
            // dealer view and get the info button and label.
            item.liveDealerTable?.let { dealer ->
                bindLiveDealer(item)
                item.verticalThumbnailId = dealer.dynamicImageUrl
                item.horizontalThumbnailId = dealer.dynamicImageUrl
                item.gameInfoThumbnailId = dealer.dynamicImageUrl
                binding.iconImage.setVisibility(View.GONE)
                binding.customLabel.setVisibility(View.GONE)
            } ?: run {
                binding.liveDealerView.setVisibility(View.GONE)
                bindInfoButton(item)
                bindLabel(item)
            }

            bindImage(item)
            bindLoadMore()
            bindTitle(item)
        }

        fun onAttached() {
            refreshTicker()
        }

        fun onDetached() {
            cancelTicker()
        }

        fun onRecycled() {
            cancelTicker()
        }

        /**
         * Hides the strip first; it shows again only once a matching balance arrives and the image
         * has loaded.
         */
        fun refreshTicker() {
            val item = game ?: return
            binding.tickerLayout.setVisibility(View.GONE)
            if (state.jackpotStripVisible) {
                startTicker(item.jackpotCode, item.gameCode)
            } else {
                cancelTicker()
            }
        }

        private fun startTicker(jackpotCode: String?, gameCode: String?) {
            // isCancelled != false is true both for a null job and for a cancelled one, so a
            // running collection is never duplicated.
            if (tickerJob?.isCancelled != false) {
                // The callback checks the identifier against the game bound now, because the
                // holder may have been rebound; on a mismatch it cancels the ticker instead of
                // writing another game's balance.
                val job = jackpotHolder.collectTickers(
                    context = context,
                    tickerCode = jackpotCode,
                    extra = gameCode,
                    showCurrency = true
                ) { balance, identifier ->
                    if (identifier == game?.jackpotCode || identifier == game?.gameCode) {
                        binding.tickerLayout.setVisibility(
                            if (imageLoaded) View.VISIBLE else View.GONE
                        )
                        binding.balanceText.text = balance
                    } else
                        cancelTicker()
                }
                // Registered in both places so that either cancelTicker or cancelLoadJobs can stop
                // it.
                loadJobs += job
                tickerJob = job
            }
        }

        fun cancelTicker() {
            // Removed from the shared list before cancelling; nulling the field lets the next
            // refreshTicker start a fresh job.
            loadJobs.remove(tickerJob)
            tickerJob?.cancel()
            tickerJob = null
        }

        private fun bindLabel(item: GameItem) {
            // Colors are read as string resources because applyLabel parses them with
            // Color.parseColor, which throws on a malformed value.
            val textColor = ContextCompat.getString(
                context,
                ButtonResources.labelTextColorRes
            )
            val backgroundColor = ContextCompat.getString(
                context,
                ButtonResources.labelBackgroundColorRes
            )
            // An explicit label wins and is always shown. Otherwise the first match among jackpot,
            // new, hot, popular and exclusive applies, shown only when state.labelVisible is set;
            // the jackpot and hot labels use the background color resource as their text color.
            val label = when {
                item.isLabelVisible -> LabelItem(
                    translation = item.label ?: "",
                    backgroundColor = item.labelBackgroundColor ?: backgroundColor,
                    textColor = textColor,
                    isVisible = true
                )

                !item.jackpotCode.isNullOrEmpty() -> LabelItem(
                    translation = "widget.games.label.jackpot".cleanText(),
                    backgroundColor = "#F5BD41",
                    textColor = backgroundColor,
                    isVisible = state.labelVisible
                )

                item.newGame == true -> LabelItem(
                    translation = "widget.games.label.new".cleanText(),
                    backgroundColor = "#267808",
                    textColor = textColor,
                    isVisible = state.labelVisible
                )

                item.hot == true -> LabelItem(
                    translation = "widget.games.label.hot".cleanText(),
                    backgroundColor = "#F18322",
                    textColor = backgroundColor,
                    isVisible = state.labelVisible
                )

                item.popular == true -> LabelItem(
                    translation = "widget.games.label.popular".cleanText(),
                    backgroundColor = "#D01111",
                    textColor = textColor,
                    isVisible = state.labelVisible
                )

                item.exclusive == true -> LabelItem(
                    translation = "widget.games.label.exclusive".cleanText(),
                    backgroundColor = "#8E27B3",
                    textColor = textColor,
                    isVisible = state.labelVisible
                )

                else -> null
            }

            // With no label the view is hidden, so a reused card does not keep an old label.
            if (label != null)
                applyLabel(item, label)
            else
                binding.customLabel.setVisibility(View.GONE)
        }

        private fun applyLabel(item: GameItem, label: LabelItem) {
            binding.customLabel.setVisibility(if (label.isVisible) View.VISIBLE else View.GONE)
            binding.customLabel.text = label.translation
            binding.customLabel.setTextColor(Color.parseColor(label.textColor))
            binding.customLabel.background.setTint(
                Color.parseColor(label.backgroundColor)
            )
            // Clicks open the game only for items whose id and name are not empty; the image and
            // the info button use the same guard.
            if (item.id != "" && item.name != "") {
                binding.customLabel.setDebouncedClickListener {
                    listener.openGame(
                        item.urlType ?: "",
                        item.gameCode ?: "",
                        item.name
                    )
                }
            }
        }

        /**
         * Only non-live-dealer cards load an image here. A click shows game info when the info
         * button is enabled and otherwise opens the game.
         */
        private fun bindImage(item: GameItem) {
            if (item.liveDealerTable == null) {
                binding.gameImage.apply {
                    imageLoaded = load(
                        imageUrl = item.getImage(state.itemDimension),
                        itemDimension = state.itemDimension,
                        cardTitle = item.name,
                        backgroundMode = true
                    ) {
                        if (item.id != "" && item.name != "") {
                            if (state.infoButtonVisible) {
                                listener.showGameInfo(item.gameCode ?: "")
                            } else {
                                listener.openGame(
                                    item.urlType ?: "",
                                    item.gameCode ?: "",
                                    item.name
                                )
                            }
                        }
                    }
                }
            }
            // Hides the label and the ticker when the image did not load, overriding the
            // visibility set earlier in bind.
            if (!imageLoaded) {
                binding.customLabel.setVisibility(View.GONE)
                binding.tickerLayout.setVisibility(View.GONE)
            }
        }

        /**
         * Text color and size come from state, and the subtitle shows the name only for SMALL
         * items.
         */
        private fun bindTitle(item: GameItem) {
            binding.subtitleText.apply {
                setTextColor(ContextCompat.getColor(context, state.itemTextColor))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, state.textSize)
                if (state.itemDimension == ItemDimension.SMALL) {
                    setVisibility(View.VISIBLE)
                    text = item.name ?: ""
                } else setVisibility(View.GONE)
            }
        }

        /**
         * The icon's visibility follows state.infoButtonVisible, and its click opens the game
         * directly.
         */
        private fun bindInfoButton(item: GameItem) {
            binding.iconImage.apply {
                setVisibility(if (state.infoButtonVisible) View.VISIBLE else View.GONE)
                setIconStyle(
                    null,
                    AdapterDefaults.INFO_BUTTON_ICON,
                    false
                )
                if (item.id != "" && item.name != "") {
                    setDebouncedClickListener {
                        listener.openGame(
                            item.urlType ?: "",
                            item.gameCode ?: "",
                            item.name
                        )
                    }
                }
            }
        }

        private fun bindLiveDealer(item: GameItem) {
            binding.liveDealerView.apply {
                bind(item, state.itemDimension, listener, state)
                setVisibility(View.VISIBLE)
            }
        }

        /**
         * Shows the load-more button on the last card of the window only when items remain beyond
         * it, loadMore is set and loadMoreVisible is on: with 8 of 20 shown, only position 7 gets
         * it. A click calls loadMore with its defaults, so no loading callbacks run and the return
         * value is ignored.
         */
        private fun bindLoadMore() {
            val visible = (position == visibleCount - 1)
                    && (position != state.items.lastIndex)
                    && state.loadMore != null
                    && state.loadMoreVisible
            val contentLayout = binding.contentLayout
            if (visible) {
                contentLayout.setVisibility(View.VISIBLE)
                binding.statusText.text = "widget.games.load.more".cleanText()
                contentLayout.setOnClickListener {
                    this@GameListAdapter.loadMore()
                }
            } else contentLayout.setVisibility(View.GONE)
        }
    }

    companion object {
        /**
         * Threshold that setGames uses when the state has no defaultSize.
         */
        const val DEFAULT_SIZE = 8
    }
}
