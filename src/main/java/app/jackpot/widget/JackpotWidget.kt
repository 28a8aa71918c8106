/*
 * Shows a row of jackpot providers above a background slider three screens wide, a running ticker
 * total, and the games of the active provider. The view model owns the provider list and the
 * active index. Arrow clicks and swipes only ask it to change the selection. The widget then
 * redraws everything by collecting providerFlow: label, arrows, games, list scroll and slider
 * offset. setupParentRecycler wires swipe detection and the mode. Attach, detach, appear and
 * disappear start and stop the ticker, the holder refreshes and the game refresh.
 */
package app.jackpot.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.collection.ui.JackpotProviderUI
import app.res2.GamesResources
import fortuna.vegas.android.R
import app.ui.view.BaseConstraintLayout
import app.translations.cleanText
import kk.dpToPxSystem
import kk.getLifecycleViewModel
import kk.getScreenWidth
import fortuna.vegas.android.data.model.GamesAdapterInfo
import kk.setButtonText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import registry.WidgetVisibilityListener
import registry.WidgetVisibilityRegistry
import scroll.SnapToStartScroller
import listing.UpdateState
import swipe.OnSwipeListener
import swipe.SwipeDetector
import ticker.TickerLifecycle
import ui.binding.JackpotWidgetBinding

/**
 * A sliding jackpot widget showing one jackpot per provider.
 *
 * It supports swipe gestures.
 */
class JackpotWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseConstraintLayout(context, attrs, defStyleAttr), KoinComponent, LifecycleOwner, OnSwipeListener,
    WidgetVisibilityListener {

    /**
     * Taken from the context; its providers may already be filled, which the init block uses to
     * populate the list at once.
     */
    private val viewModel: JackpotTickerViewModel = context.getLifecycleViewModel()
    /**
     * Koin binding chosen by its qualifier name; only loadJackpotTotal collects from it.
     */
    private val jackpotDataHolder: TickerLifecycle by inject(named("JackpotDataHolder"))

    val binding: JackpotWidgetBinding =
        JackpotWidgetBinding.inflate(LayoutInflater.from(context), this, true)

    private val jackpotsAdapter = JackpotAdapter()
    /**
     * One scroller instance is reused; scrollToCurrent resets its targetPosition before every
     * start.
     */
    private val smoothScroller = SnapToStartScroller(context)

    init {
        // Slider height keeps a 592:375 ratio to the screen width: a 1080 px screen gives 1080 *
        // 592 / 375.0 = 1704.96, truncated to 1704.
        val height = ((getScreenWidth() * 592) / 375.0).toInt()
        // The root adds 206 dp, converted to px, to the slider height for the content around the
        // slider.
        val height2 = 206.dpToPxSystem() + height
        // Three screen widths give the slider room to be shifted left by updateSlidePosition while
        // the root stays one screen wide.
        val width = (getScreenWidth() * 3)

        binding.root.layoutParams.width = getScreenWidth()
        binding.root.layoutParams.height = height2
        binding.slider.layoutParams.width = width
        binding.slider.layoutParams.height = height

        // bindings
        binding.totalLabel.text = cleanText("widget.jackpots.total")
        binding.filterLabel.text = cleanText("filters.jackpots.label")
        binding.jackpotsRecycler.adapter = jackpotsAdapter

        // initializing adapters
        if (viewModel.providers.isNotEmpty()) {
            // Cached providers are shown immediately rather than waiting for the setMode callback
            // in setupParentRecycler.
            submitJackpots(viewModel.providers)
        }

        // arrows setup
        setClickListeners()
    }

    /**
     * Sets up the parent RecyclerView for swipe detection and provider selection.
     *
     * @param parentRecyclerView The parent RecyclerView for swipe detection.
     * @param type The selection type.
     */
    fun setupParentRecycler(parentRecyclerView: RecyclerView, type: String) {
        // Loading stays true until collectState applies an active provider.
        viewModel.setLoading(true)
        setSwipeDetector(parentRecyclerView)
        // The callback's provider list replaces the adapter items.
        viewModel.setMode(type) { providers ->
            submitJackpots(providers)
        }
    }

    /**
     * Runs for each active provider emitted, so the label and arrow states always follow the
     * current selection.
     */
    private fun onProvider(providerName: String) {
        setSeeAllLabel(providerName)
        updateArrowButtons()
    }

    private fun bindGames(info: GamesAdapterInfo) {
        binding.jackpotGamesRecycler
            .bindGames(info, UpdateState.SET, animation = GamesResources.jackpotEdge)
    }

    /**
     * Items are submitted first, then the list jumps to the active index. A failing scroll is only
     * logged, so the submitted items stay in place.
     */
    private fun submitJackpots(jackpots: List<JackpotProviderUI>) {
        jackpotsAdapter.submitItems(jackpots)
        try {
            binding.jackpotsRecycler.scrollToPosition(viewModel.getActiveIndex())
        } catch (e: Exception) {
            Log.e("EXCEPTION", e.message.toString())
        }

    }

    private fun setSeeAllLabel(name: String) {
        val translation = cleanText("widget.jackpots.see.all")
        // The translation is expected to hold a format placeholder for the provider name; without
        // one the name is simply not shown.
        val label = String.format(translation, name)
        binding.seeAllJackpots.setButtonText(label)
    }

    private var widgetJob: Job? = null
    private var detachJob: Job? = null

    private fun loadJackpotTotal() {
        // The condition is true both for null and for a cancelled job, so a new collection starts
        // only then. A job that finished normally is not restarted.
        if (widgetJob?.isCancelled != false) {
            widgetJob = jackpotDataHolder.collectTickers(
                context,
                viewModel.getTickerLabelKey(),
                viewModel.getTickerLabelKey(),
                false
            ) { text, _ ->
                binding.tickerText.text = text
                // Forces a redraw after each ticker text update.
                binding.tickerText.invalidate()
            }
        }
    }

    private fun cancelWidgetJob() {
        widgetJob?.cancel()
        // Clearing the field lets the next loadJackpotTotal start a fresh collection.
        widgetJob = null
    }

    private var collectJob: Job? = null

    /**
     * Runs in the lifecycleScope of the context's lifecycle. An earlier collector is not cancelled
     * here, so this relies on onDetachContent cancelling it between attaches.
     */
    private fun collectState() {
        collectJob = lifecycleScope.launch {
            viewModel.providerFlow.collect { provider ->
                provider ?: return@collect
                // only allow valid model into the UI
                if (!provider.active) return@collect
                // Order of updates: label and arrows, games, list scroll, slider offset, analytics
                // key, and only then loading is turned off. Null or inactive providers leave all
                // of these untouched.
                onProvider(provider.providerName)
                // set games into their Recycler(s)
                provider.adapterInfo?.let { bindGames(it) }
                // recycler scroll
                scrollToCurrent()
                // set slide position
                updateSlidePosition()
                // set provider key for analytics
                binding.jackpotGamesRecycler.widgetSubtypeAnalyticKey = provider.providerName

                // Cleared only once an active provider has been fully applied.
                viewModel.setLoading(false)
            }
        }
    }

    private fun cancelCollectJob() {
        collectJob?.cancel()
        collectJob = null
    }

    private fun updateArrowButtons() {
        setArrowState(binding.next, viewModel.hasNextProvider())
        setArrowState(binding.previous, viewModel.hasPreviousProvider())
    }

    /**
     * A disabled arrow is made non-clickable and tinted with the disabled colour; the enabled
     * state restores both.
     */
    private fun setArrowState(imageView: ImageView, isEnabled: Boolean) {
        imageView.isClickable = isEnabled
        val tintRes = if (isEnabled) R.color.primary else R.color.primary_disabled
        imageView.drawable.setTint(ContextCompat.getColor(imageView.context, tintRes))
    }

    private fun setSwipeDetector(parentRecyclerView: RecyclerView) {
        // watch swipe for container
        val detector = SwipeDetector(this, parentRecyclerView)
        // Each call replaces the stored detector.
        swipeDetector = detector
        binding.swipeArea.setOnTouchListener(detector)
    }

    private var swipeDetector: SwipeDetector? = null

    /**
     * Clicks only change the selection in the view model; the visible update comes from the
     * providerFlow collection.
     */
    private fun setClickListeners() {
        binding.next.setOnClickListener {
            viewModel.selectNextProvider()
            Log.d("SWIPE", "NEXT button")
        }

        binding.previous.setOnClickListener {
            viewModel.selectPreviousProvider()
            Log.d("SWIPE", "PREVIOUS button")
        }

        binding.seeAllJackpots.setOnClickListener {
            viewModel.openProviderGames()
        }
    }

    private fun scrollToCurrent() {
        val recycler: RecyclerView = binding.jackpotsRecycler
        // When isEnabled is true the list jumps without animation. Otherwise it smooth-scrolls to
        // the active index through smoothScroller.
        if (viewModel.isEnabled()) {

            recycler.scrollToPosition(viewModel.getActiveIndex())
        } else {
            // The target must be set again before every start, because the scroller instance is
            // shared.
            smoothScroller.targetPosition = viewModel.getActiveIndex()
            recycler.layoutManager?.startSmoothScroll(smoothScroller)
        }
    }

    /**
     * Launched in a new Main scope that is not tied to the view lifecycle. The loop walks every
     * adapter position, but findViewHolderForAdapterPosition returns null for positions not laid
     * out, so only bound holders get cancelJobs. With 5 items and holders laid out at 0 and 1, two
     * cancellations are launched.
     */
    private fun refreshVisibleHolders() {
        binding.jackpotsRecycler.apply {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val visibleItemCount = adapter?.itemCount ?: return@launch

                    for (position in 0 until visibleItemCount) {
                        // Stops the loop if the enclosing coroutine has been cancelled.
                        if (isActive) {
                            val viewHolder = findViewHolderForAdapterPosition(position)
                            (viewHolder as? JackpotAdapter.JackpotViewHolder)?.let { holder ->
                                launch { holder.cancelJobs() }
                            }
                        } else {
                            break
                        }
                    }
                } catch (e: Exception) {
                    Log.e(
                        "EXCEPTION",
                        "Failed to refresh viewHolder of type ${JackpotAdapter.JackpotViewHolder::class.java}: ${e.message}"
                    )
                }
            }
        }
    }

    private fun refreshCurrentHolder() {
        binding.jackpotsRecycler.apply {
            // The index is read before launching, so the refresh targets the holder that was
            // active when this was called.
            val currentIndex = viewModel.getActiveIndex()
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    // Null when that position is not laid out; nothing is refreshed then.
                    val viewHolder = findViewHolderForAdapterPosition(currentIndex)
                    (viewHolder as? JackpotAdapter.JackpotViewHolder)?.let { holder ->
                        if (isActive) launch { holder.refreshAmounts() }
                    }
                } catch (e: Exception) {
                    Log.e(
                        "EXCEPTION",
                        "Failed to refresh viewHolder of type ${JackpotAdapter.JackpotViewHolder::class.java}: ${e.message}"
                    )
                }
            }
        }

    }

    private fun animateSlide(distance: Float) {
        // Animates from the current offset to -distance over 300 ms.
        val animator = ObjectAnimator.ofFloat(binding.slider, "translationX", -distance)
        animator.duration = 300
        animator.start()
    }

    private fun updateSlidePosition() {
        // Example: a 1080 px screen, a parallax factor of 1 and active index 2 give 2160 px. The
        // slider then sits at -2160.
        val distance = getScreenWidth() * viewModel.parallaxFactor * viewModel.getActiveIndex()
        // Like scrollToCurrent, the enabled state jumps without animation.
        if (viewModel.isEnabled()) {
            binding.slider.translationX = -distance
        } else {
            animateSlide(distance)
        }
    }

    /**
     * Called when the user swipes to the next provider.
     */
    override fun onNextSwipe() {
        Log.d("SWIPE", "NEXT swipe")
        // Swipes take the same path as the arrow buttons.
        viewModel.selectNextProvider()
    }

    /**
     * Called when the user swipes to the previous provider.
     */
    override fun onPreviousSwipe() {
        Log.d("SWIPE", "PREVIOUS swipe")
        viewModel.selectPreviousProvider()
    }

    /**
     * Called when the widget is added to the window.
     */
    override fun onAttachContent() {
        super.onAttachContent()
        val log = "Jackpot Widget - onAttached"
        Log.i("JACKPOT_WIDGET", log)

        // Registered here and unregistered in onDetachContent.
        WidgetVisibilityRegistry.register(this)
        // The provider collection starts before the ticker and the holder refresh, so UI updates
        // begin as soon as the widget is attached.
        collectState()
        loadJackpotTotal()
        refreshCurrentHolder()
        binding.jackpotGamesRecycler.startJackpotRefresh()
    }

    /**
     * Called when the widget is removed from the window.
     */
    override fun onDetachContent() {
        super.onDetachContent()
        val log = "Jackpot Widget - onDetach"
        Log.i("JACKPOT_WIDGET", log)

        // Reverses each step of onAttachContent: the provider collector and ticker are cancelled,
        // bound holders have their jobs cancelled, and game refresh stops.
        WidgetVisibilityRegistry.unregister(this)
        cancelCollectJob()
        detachJob?.cancel()
        detachJob = null
        cancelWidgetJob()
        refreshVisibleHolders()
        binding.jackpotGamesRecycler.stopJackpotRefresh()
    }

    /**
     * Called when the widget appears in the visible area.
     */
    override fun onWidgetAppear() {
        // Restarts the ticker only if it was cancelled or never started; the provider collection
        // keeps running throughout.
        loadJackpotTotal()
        refreshCurrentHolder()
        binding.jackpotGamesRecycler.refreshJackpotGames()
    }

    /**
     * Called when the widget is no longer visible in the visible area.
     */
    override fun onWidgetDisappear() {
        // Stops the ticker and holder jobs and clears the games, but keeps the provider collection
        // alive, unlike onDetachContent.
        cancelWidgetJob()
        refreshVisibleHolders()
        binding.jackpotGamesRecycler.clearJackpotGames()
    }

    override val lifecycle: Lifecycle get() {
        // The cast throws ClassCastException unless the context is a LifecycleOwner, so the widget
        // must be created with such a context; lifecycleScope and collectState depend on this
        // lifecycle.
        return (context as LifecycleOwner).lifecycle
    }
}
