/*
 * Shows recent wins in two animated rows, each driven by its own CarouselAnimator from Koin, plus
 * an icon and a title set through showRecentWin. Games come from RecentWinsViewModel, which loads
 * them in the background and hands them back on the main thread. The first row gets them in order
 * and the second reversed. The shuffleStarted flag pairs starts and stops coming from
 * construction, activation and show or release, so only one run is active. Two collectors watch
 * the animators' visibility and reset the shared widget state once both rows are hidden.
 */
package app.carousel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.home.widget.PersistenceSharedViewModel
import app.ui.view.BaseConstraintLayout
import kk.loadImage
import kk.getScreenWidth
import kk.getViewModel
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ui.binding.MultiItemBinding
import visibility.VisibilityDispatcher
import visibility.VisibilityListener

/**
 * Game shuffle rolling ticker
 */
class RecentWinsView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseConstraintLayout(context, attrs, defStyleAttr), LifecycleOwner, KoinComponent, VisibilityListener {

    private val viewModel: RecentWinsViewModel = context.getViewModel()

    /**
     * Shuffle animator helper
     */
    private val shuffleHelper1 : CarouselAnimator by inject()
    /**
     * The first animator drives layoutA with items A, C and E; this one drives layoutB with B, D
     * and F.
     */
    private val shuffleHelper2 : CarouselAnimator by inject()

    /**
     * Shared widget state, reset once both shuffle animators are hidden
     */
    private val widgetViewModel : PersistenceSharedViewModel by inject()

    /**
     * Flag ensuring start animation initiates only once while running
     */
    private var shuffleStarted = false

    /**
     * View binding
     */
    private val binding: MultiItemBinding

    /**
     * Initialize view, and start shuffle
     */
    init {
        val layoutInflater = LayoutInflater.from(context)
        // Inflated with attachToRoot true, so the layout's views become children of this view.
        binding = MultiItemBinding.inflate(layoutInflater, this, true)
        // The collectors run in the host's lifecycleScope, so they end with the host's lifecycle,
        // not when this view is detached.
        startCollectors()
        // Set the width of the shuffle widget to full screen
        binding.panel.layoutParams.width = getScreenWidth()
        // Start shuffle animation
        startShuffle()
    }

    /**
     * Register for visibility callbacks and start shuffle animations
     */
    override fun onActivate() {
        // startShuffle returns at once if a shuffle is already running.
        VisibilityDispatcher.register(this)
        startShuffle()
    }

    /**
     * Unregister from visibility callbacks and stop shuffle animations
     */
    override fun onDeactivate() {
        // Undoes the registration made in onActivate.
        VisibilityDispatcher.unregister(this)
        stopShuffle()
    }

    /**
     * Display the view
     * - start shuffle animations
     */
    override fun onShow() {
        // Starts the shuffle with the same guard as onActivate, but without registering for
        // visibility callbacks.
        startShuffle()
    }

    /**
     * Stop shuffle animations
     */
    override fun onRelease() {
        // Stops the animations without unregistering, so visibility callbacks keep arriving until
        // onDeactivate.
        stopShuffle()
    }

    /**
     * Collect shuffle animator visibility states
     */
    private fun startCollectors(){
        lifecycleScope.launch {
            // Collecting never returns, which is why each animator gets its own coroutine.
            shuffleHelper1.visibilityState.collect {
                if(it == CarouselVisibility.Hide){
                    // Each collector checks the other animator's current state, so reset runs only
                    // when both are hidden, whichever hides last.
                    if(shuffleHelper2.visibilityState.value == CarouselVisibility.Hide){
                        widgetViewModel.reset()
                    }
                }
            }
        }
        lifecycleScope.launch {
            shuffleHelper2.visibilityState.collect {
                if(it == CarouselVisibility.Hide){
                    // Mirror of the first collector with the two animators swapped.
                    if(shuffleHelper1.visibilityState.value == CarouselVisibility.Hide){
                        widgetViewModel.reset()
                    }
                }
            }
        }
    }

    /**
     * Start shuffle animations
     */
    private fun startShuffle() {
        // init, onActivate and onShow all call this, and the flag stops repeated calls from
        // starting a second load and animation.
        if (!shuffleStarted) {
            shuffleStarted = true
            // The callback arrives later on the main thread, and the flag may have changed by
            // then; this is why it is checked again inside.
            viewModel.loadGames {
                // Stopped before the games came: nothing is started.
                if (!shuffleStarted) return@loadGames
                val layoutA = binding.layoutA
                val layoutB = binding.layoutB
                val viewA = binding.itemA
                val viewC = binding.itemC
                val viewE = binding.itemE

                val viewB = binding.itemB
                val viewD = binding.itemD
                val viewF = binding.itemF

                // With wins [w1, w2, w3], this row receives them in that order and the second row
                // receives [w3, w2, w1].
                shuffleHelper1.startAnimations(
                    items = it,
                    imageHolder = layoutA,
                    binding1 = viewA,
                    binding2 = viewC,
                    binding3 = viewE
                )
                // The second row takes the wins reversed and a 4000 ms duration; the first row uses the
                // default duration.
                shuffleHelper2.startAnimations(
                    items = it.reversed(),
                    imageHolder = layoutB,
                    binding1 = viewB,
                    binding2 = viewD,
                    binding3 = viewF,
                    duration = 4000L
                )
            }
        }
    }

    /**
     * Stop shuffle animations
     */
    private fun stopShuffle() {
        // The animators are only stopped when a shuffle is marked as running.
        if (shuffleStarted) {
            shuffleHelper1.stop()
            shuffleHelper2.stop()
            // Cleared so the next onActivate or onShow restarts the animations.
            shuffleStarted = false
        }
    }

    /**
     * Show the recent win text and icon
     */
    fun showRecentWin(game: String, icon: String){
        // Replaces the icon and the title immediately and leaves the running rows as they are.
        binding.icon.loadImage(icon, animate = false)
        binding.title.text = game
    }

    /**
     * The host context's lifecycle is borrowed here, so the context must be a LifecycleOwner or
     * this cast throws; the lifecycleScope collectors follow that lifecycle.
     */
    override val lifecycle: Lifecycle get() = (context as LifecycleOwner).lifecycle
}
