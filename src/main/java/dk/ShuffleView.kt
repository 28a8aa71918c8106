/*
 * Shows a slot-machine-style picker that cycles pairs of game thumbnails and lets the user launch
 * the game it lands on. The view forwards clicks to ShuffleViewModel, which runs the timed shuffle
 * and calls back on the main thread with the thumbnail ids to show. While the content is attached,
 * the view watches the model's games-loaded flag and preloads one batch of thumbnails when it
 * turns true. Call bindViews to set the texts and click listeners, and to restore a game that was
 * already picked.
 */
package dk

import com.bumptech.glide.request.RequestOptions
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ui.view.BaseConstraintLayout
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.loadImage
import kk.setAllOnClickListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.translations.cleanText
import kk.dpToPxSystem
import kk.getScreenWidth
import kk.preloadImage
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import analytics.AnalyticsTracker
import ui.binding.ShuffleBinding

class ShuffleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseConstraintLayout(context, attrs, defStyleAttr), KoinComponent, LifecycleOwner {
    /**
     * Borrows the hosting context's lifecycle, so the context must be a LifecycleOwner or this
     * cast throws when lifecycleScope is first used.
     */
    override val lifecycle: Lifecycle
        get() = (context as LifecycleOwner).lifecycle

    /**
     * Koin resolves the model with this view's context as its parameter.
     */
    private val viewModel = MainNavigator.getKoin().get<ShuffleViewModel> { parametersOf(context) }
    private val imageLoader = ShuffleImageLoader(context)
    private var shuffleJob: Job? = null
    val binding: ShuffleBinding = ShuffleBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.root.apply {
            // The root is sized to the full screen width and a fixed 500 dp height, whatever the
            // XML layout says.
            layoutParams.width = getScreenWidth()
            layoutParams.height = dpToPxSystem(500)
        }
    }

    private fun onStartClick(view: View) {
        startShuffle()
    }

    private fun onPlayClick(view: View) {
        viewModel.confirmSelection()
    }

    private fun onSpinClick(view: View) {
        startShuffle()
    }

    private fun onMachineClick(view: View) {
        startShuffle()
    }

    private fun loadThumbnails() {
        viewModel.drawBatch().filterNotNull().forEach { game ->
            preloadImage(context, game.verticalThumbnailId)
        }
    }

    private fun startShuffle() {
        AnalyticsTracker.trackEvent("random_game")
        // The model clears spinning only after its last step, so taps during a shuffle are
        // ignored.
        if (viewModel.spinning) return
        viewModel.spinning = true
        binding.shuffleHandle.let {
            // The callback swaps the lone start button for the play/spin group, but only while the
            // start button is still visible.
            imageLoader.setHandleAction(it) {
                binding.shuffleButtonStart.let {
                    if (it.visibility == View.VISIBLE) {
                        it.visibility = View.GONE
                        binding.shuffleButtonGroup.visibility = View.VISIBLE
                    }
                }
            }
        }
        // The callback runs ten times per shuffle; loadImages is true only on the ninth call, so
        // each shuffle draws and preloads one more batch before the final frame.
        viewModel.shuffle { gameA, gameB, d, endDelay, loadImages ->
            imageLoader.showImages(binding.firstImage, binding.secondImage, gameA, gameB, d, endDelay)
            if (loadImages) loadThumbnails()
        }
    }

    private fun startCollecting() {
        // The StateFlow replays its current value, so a collector that starts after loading still
        // gets true and preloads a batch.
        // A repeated attach (the page re-attaches shown rows on log-in changes) replaces the collector.
        shuffleJob?.cancel()
        shuffleJob = lifecycleScope.launch {
            viewModel.gamesLoaded.collect {
                if (it) loadThumbnails()
            }
        }
    }

    private fun stopCollecting() {
        // Clearing the job keeps a later cancel call from acting on a finished collector.
        shuffleJob?.cancel()
        shuffleJob = null
    }

    /**
     * Collection is tied to content attach and detach rather than to lifecycle states.
     */
    override fun onAttachContent() {
        super.onAttachContent()
        startCollecting()
    }

    override fun onDetachContent() {
        super.onDetachContent()
        stopCollecting()
    }

    fun bindViews() {
        with(binding) {
            shuffleTitle.text = cleanText("shuffle.title")
            shuffleDescription.text = cleanText("shuffle.description")

            shuffleButtonStart.text = cleanText("shuffle.button.start")
            shuffleButtonStart.setOnClickListener(::onStartClick)

            shuffleButtonPlay.text = cleanText("shuffle.button.play")
            shuffleButtonPlay.setOnClickListener(::onPlayClick)

            shuffleButtonSpin.text = cleanText("shuffle.button.spin")
            shuffleButtonSpin.setOnClickListener(::onSpinClick)

            // The start and spin buttons and a tap anywhere on the machine all start the same
            // shuffle.
            shuffleMachineGroup.setAllOnClickListener(::onMachineClick)

            // Restore the previously selected game and show the play/spin buttons
            viewModel.selectedGame?.let {
                shuffleButtonStart.visibility = View.GONE
                shuffleButtonGroup.visibility = View.VISIBLE
                firstImage.loadImage(
                    imageUrl = it.verticalThumbnailId,
                    requestOptions = RequestOptions().centerCrop()
                )
            }
        }
    }
}
