/*
 * A dismissible banner that shows the first message from a web-messages view model, styled by its
 * message level. Construction inflates the layout at screen width, hides it, wires the close
 * button and registers the view as an observer of the host's lifecycle, so each onStart asks the
 * view model to load. setup(true) shows the banner, starts collecting viewModel.events and loads.
 * Each emitted list either hides the banner when it is empty or fills it from the first item,
 * which is kept in currentMessage. Closing sends that item's id to dismiss and animates the banner
 * out.
 */
package fortuna.vegas.android.presentation.webmessage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import animation.AnimationFactory
import app.api.MessageLevel
import app.api.WebMessageItem
import ui.binding.WebMessageLayoutBinding
import kk.getScreenWidth
import fortuna.vegas.android.R
import fortuna.vegas.android.data.model.AnimationPair as ViewAnimations
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.animateVisibility
import kk.load
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import app.prefetch.WebMessagesViewModel

class WebMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent, LifecycleOwner,
    DefaultLifecycleObserver {
    /**
     * Resolved from the Koin container reached through MainNavigator, with this view's context
     * passed as the construction parameter.
     */
    private val viewModel: WebMessagesViewModel =
        MainNavigator.getKoin().get(null) { parametersOf(context) }
    /**
     * The enter animation is built with a 300L delay argument; the exit animation is a wobble.
     */
    private val animations = ViewAnimations(
        enterAnimation = AnimationFactory.getFadeInWithDelay(context, 300L),
        exitAnimation = AnimationFactory.getWobble(context)
    )
    /**
     * The item last passed to setWebMessageValues, read by onCloseClick to pick the id to dismiss;
     * it is not cleared after closing.
     */
    private var currentMessage: WebMessageItem? = null

    private val binding: WebMessageLayoutBinding =
        WebMessageLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The context is cast, so the view must be created with a context that is a LifecycleOwner,
     * such as an activity, or construction fails with a ClassCastException.
     */
    override val lifecycle: Lifecycle
        get() = (context as LifecycleOwner).lifecycle

    init {
        binding.root.layoutParams.width = getScreenWidth()
        // Stays hidden until setup(true) or a non-empty emission shows it.
        binding.root.visibility = GONE
        setupClickListener()
        // Messages are loaded again each time the activity starts.
        lifecycle.addObserver(this)
    }

    /**
     * Runs on every start of the host lifecycle; the results only reach the banner once
     * observeMessages has been started by setup(true).
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        viewModel.load()
    }

    /**
     * setup(false) only hides the banner; it does not cancel a collection started by an earlier
     * setup(true).
     */
    fun setup(show: Boolean) {
        binding.root.visibility = if (show) VISIBLE else GONE
        if (show) {
            observeMessages()
            viewModel.load()
        }
    }

    private fun setupClickListener() {
        binding.closeButton.setOnClickListener(::onCloseClick)
    }

    private fun onCloseClick(view: View) {
        // Does nothing when no message is shown or the message has no id. The id is passed to
        // dismiss.
        currentMessage?.id?.let { id ->
            viewModel.dismiss(id)
            binding.root.animateVisibility(
                visible = false,
                animation = animations.exitAnimation
            )
        }
    }

    private fun observeMessages() {
        lifecycleScope.launch {
            // collectLatest cancels handling of an older list when a newer one arrives, so the
            // banner always reflects the latest list.
            viewModel.events.collectLatest { messages ->
                if (messages.isEmpty()) {
                    this@WebMessageView.binding.root.visibility = GONE
                } else {
                    // Only the head of the list is shown: for a list of three messages, item 0 is
                    // displayed, and the others appear only if a later emission puts them first.
                    setWebMessageValues(messages.first())
                }
            }
        }
    }

    private fun setWebMessageValues(item: WebMessageItem) {
        currentMessage = item
        binding.root.animateVisibility(
            visible = true,
            animation = animations.enterAnimation
        )
        // The title is the type's toString text, not a translated label.
        binding.title.text = item.type.toString()
        binding.contents.text = item.contents
        // This when and the one below have no else branch, so a new MessageLevel needs a case in
        // both; CRITICAL_ERROR and EMERGENCY share icon and background, and MARKETING shares
        // INFO's icon.
        val imgRes = when (item.type) {
            MessageLevel.CRITICAL_ERROR -> R.drawable.ic_pending
            MessageLevel.ERROR -> R.drawable.ic_alert
            MessageLevel.MARKETING -> R.drawable.ic_info
            MessageLevel.INFO -> R.drawable.ic_info
            MessageLevel.EMERGENCY -> R.drawable.ic_pending
        }
        binding.imgInfo.load(null, imgRes, false)
        binding.root.background = when (item.type) {
            MessageLevel.CRITICAL_ERROR -> AppCompatResources.getDrawable(context, R.drawable.background_webmessage_critical)
            MessageLevel.ERROR -> AppCompatResources.getDrawable(context, R.drawable.background_webmessage_error)
            MessageLevel.MARKETING -> AppCompatResources.getDrawable(context, R.drawable.background_webmessage_marketing)
            MessageLevel.INFO -> AppCompatResources.getDrawable(context, R.drawable.background_webmessage_info)
            MessageLevel.EMERGENCY -> AppCompatResources.getDrawable(context, R.drawable.background_webmessage_critical)
        }
    }
}
