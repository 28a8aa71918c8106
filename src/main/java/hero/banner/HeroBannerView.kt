/*
 * Shows a hero banner carousel: one slide at a time from a HeroBannerViewModel, restyling the top
 * bar, title, subtitle, button and background, left and right images as pages change. bindWidget
 * must run first. It fetches the view model from Koin and loads the slides, and its load callback
 * binds the current slide and lays out the text for the ContentPosition. Page changes come from
 * the progress bar listener through scrollToNext or scrollToPrevious, then selectPage, then
 * showPage. Each view plays an exit animation, and its new content goes in when that animation
 * ends. Between onAttachContent and onDetachContent, the view model's detached-state value pauses
 * or resumes the progress bars and toggles swiping.
 */
package hero.banner

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import carousel.CarouselListener
import kk.buildPictureUrl
import kk.dpToPxSystem
import kk.isActivityAlive
import kk.screenWidth
import kk.setOnAnimationEnd
import kk.updateValue
import fortuna.vegas.android.R
import fortuna.vegas.android.data.model.AnimationPair
import fortuna.vegas.android.data.model.CarouselItem
import fortuna.vegas.android.data.model.ContentPosition
import fortuna.vegas.android.data.model.TextSize
import fortuna.vegas.android.data.model.Widget
import fortuna.vegas.android.data.model.isLeftImageVisible
import fortuna.vegas.android.data.model.isRightImageVisible
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.runDelayed
import kk.setDebouncedClickListener
import kk.setupMotionLayout
import app.animation.AnimationPresets
import app.ui.view.BaseConstraintLayout
import analytics.AnalyticsTracker
import analytics.ErrorLogger
import swipe.SwipeDetector
import swipe.SwipeListener
import ui.binding.FragmentWidgetBinding
import ui.binding.HeroBannerBinding
import visibility.VisibilityListener
import visibility.VisibilityTracker
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class HeroBannerView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseConstraintLayout(context, attrs, defStyleAttr),
    CarouselListener,
    KoinComponent,
    LifecycleOwner,
    SwipeListener,
    VisibilityListener,
    CoroutineScope {

    /**
     * Wait passed to runDelayed before each automatic page change; its unit is whatever runDelayed
     * expects.
     */
    private val autoScrollDelay = 500

    /**
     * Inflated with attachToParent set to true, so the banner layout becomes a child of this view
     * and exists from construction, before any view model is set.
     */
    val binding = HeroBannerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Set by bindWidget; most methods reach it through safe calls and do nothing while it is null.
     */
    var viewModel: HeroBannerViewModel? = null
    /**
     * Created in setSwipeDetectors and shared by the subtitle and root touch listeners; the
     * subtitle click handler asks it whether a click is allowed, and the detached-state observer
     * enables or disables it.
     */
    private var swipeDetector: SwipeDetector? = null
    /**
     * Kept so onDetachContent can remove the exact instance that onAttachContent registered on the
     * detached-state value.
     */
    private var lifecycleObserver: Observer<Boolean?>? = null

    /**
     * Fixes sizes before any data arrives: the container width follows screenWidth, and the
     * background and both side images get the same dpToPxSystem(320) height. Registering this view
     * as the progress bar listener routes their callbacks, such as scrollToNext, back here.
     */
    init {
        binding.heroContainer.layoutParams.width = screenWidth
        binding.backgroundImage.layoutParams.height = dpToPxSystem(320)
        binding.leftImage.layoutParams.height = dpToPxSystem(320)
        binding.rightImage.layoutParams.height = dpToPxSystem(320)
        binding.subtitle.setAllCaps(false)
        binding.customProgressBars.setListener(this)
    }

    /**
     * Applies a slide with no animation, used after slides load. It returns early when the
     * activity is no longer alive. Any exception is logged through ErrorLogger instead of being
     * thrown, so a failure part-way leaves the views in whatever state they reached.
     */
    private fun bindItem(position: Int) {
        if (!isActivityAlive(context)) return
        try {
            binding.run {
                // The content block runs only for a non-empty slide list, while the progress bar
                // update below runs for any non-null list, so an empty list still hides the bars.
                viewModel?.getSlides()?.takeIf { it.isNotEmpty() }?.let { _ ->
                    val data = viewModel?.getSlides()!!.get(position)
                    HeroBannerStyler.applyTopBar(this@HeroBannerView.binding, data.topBarColor, data.topBarLabel)
                    HeroBannerStyler.applyTitleStyle(this@HeroBannerView.binding, context, data)
                    HeroBannerStyler.applySubtitleStyle(this@HeroBannerView.binding, context, data)

                    button.text = data.bannerButton.text
                    button.isInvisible = !data.buttonVisible
                    button.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, data.buttonColorResource))

                    // Images load after the text is styled; the static placeholder content is
                    // hidden once a real slide has been bound.
                    setBackgroundImage(position)
                    updateLeftImage(position)
                    updateRightImage(position)
                    staticContent.root.isInvisible = true
                    setupClickListeners(position)
                }

                viewModel?.getSlides()?.let { updateProgressBars(it) }
            }
        } catch (e: Exception) {
            ErrorLogger.log(e.localizedMessage)
        }
    }

    /**
     * Loads the slide's pictureId URL into the background with center crop and a 600 ms
     * cross-fade; the request is made with the application context, so Glide ties it to the
     * application lifecycle rather than to this view.
     */
    private fun setBackgroundImage(position: Int) {
        binding.backgroundImage.run {
            Glide.with(context.applicationContext)
                .load(viewModel?.getSlides()?.get(position)?.pictureId?.buildPictureUrl())
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .into(this)
        }
    }

    /**
     * Visibility comes from the slide's isLeftImageVisible. onAnimationEnd fires only when Glide
     * delivers an image, so a hidden image or a failed load never starts the enter animation
     * passed in by animateLeftImageSlide.
     */
    private fun updateLeftImage(position: Int, onAnimationEnd: () -> Unit = {}) {
        viewModel?.getSlides()?.get(position)?.let { data ->
            val isVisible = data.isLeftImageVisible
            loadImage(
                imageView = binding.leftImage,
                pictureId = viewModel?.getSlides()?.get(position)?.pictureLeftId,
                isVisible = isVisible,
                onAnimationEnd = onAnimationEnd,
            )
        }
    }

    /**
     * Mirror of updateLeftImage for the right image, using isRightImageVisible and pictureRightId.
     */
    private fun updateRightImage(position: Int, onAnimationEnd: () -> Unit = {}) {
        viewModel?.getSlides()?.get(position)?.let { data ->
            val isVisible = data.isRightImageVisible
            loadImage(
                imageView = binding.rightImage,
                pictureId = viewModel?.getSlides()?.get(position)?.pictureRightId,
                isVisible = isVisible,
                onAnimationEnd = onAnimationEnd,
            )
        }
    }

    /**
     * Bars appear only for two or more slides: 3 slides gives visible bars with a count of 3, and
     * 1 slide hides them without changing the count.
     */
    private fun updateProgressBars(slides: List<CarouselItem>) {
        if (slides.size > 1) {
            binding.customProgressBars.isVisible = true
            binding.customProgressBars.setCount(slides.size)
        } else {
            binding.customProgressBars.isVisible = false
        }
    }

    /**
     * A visible image is loaded with every disk cache strategy and a listener. A hidden one is set
     * to GONE, so it gives up its space, unlike the button, which uses isInvisible and keeps its
     * space.
     */
    private fun loadImage(
        imageView: ImageView,
        pictureId: String?,
        isVisible: Boolean,
        onAnimationEnd: () -> Unit = {},
    ) {
        if (isVisible) {
            imageView.visibility = View.VISIBLE
            Glide.with(imageView)
                .load(pictureId?.buildPictureUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(
                    object : RequestListener<Drawable> {
                        // Returning false lets Glide handle the failure its usual way;
                        // onAnimationEnd is not called on this path.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean,
                        ): Boolean = false

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean,
                        ): Boolean {
                            // Runs the caller's follow-up, such as an enter animation, once the
                            // image is ready; returning false still lets Glide put the drawable
                            // into the view.
                            onAnimationEnd()
                            return false
                        }
                    },
                )
                .into(imageView)
        } else {
            imageView.visibility = View.GONE
        }
    }

    /**
     * Only toPosition is read; a missing slide passes nulls for the color and label to the styler.
     */
    private fun updateTopBar(fromPosition: Int, toPosition: Int) {
        val to = viewModel?.getSlides()?.get(toPosition)
        HeroBannerStyler.applyTopBar(binding, to?.topBarColor, to?.topBarLabel)
    }

    /**
     * The same detector instance handles touches on the subtitle and on the root, so a swipe on
     * either area is tied to the header carousel's recycler view.
     */
    private fun setSwipeDetectors(headerCarouselView: RecyclerView) {
        swipeDetector = SwipeDetector(this, headerCarouselView)
        binding.subtitle.setOnTouchListener(swipeDetector)
        binding.root.setOnTouchListener(swipeDetector)
    }

    /**
     * Stores the new index in the view model; selectPage and bindItem later read it back as the
     * current position.
     */
    override fun onPageSelected(position: Int) {
        viewModel?.setCurrentPosition(position)
    }

    /**
     * Forward auto-scroll: the target index comes from the progress bars and isScrollLeft is
     * false; scrollToPrevious uses previousItem with isScrollLeft true. Both wait autoScrollDelay
     * first.
     */
    override fun scrollToNext() {
        runDelayed({ selectPage(binding.customProgressBars.nextItem, false) }, autoScrollDelay)
    }

    override fun scrollToPrevious() {
        runDelayed({ selectPage(binding.customProgressBars.previousItem, true) }, autoScrollDelay)
    }

    /**
     * The observer is stored so onDetachContent can remove it. Detached enables the bars and blocks
     * swipes. Attached pauses the bars and allows swipes. Null values are ignored; the null left by
     * onDetachContent is set back to true here, so a row shown again pages on its own.
     */
    override fun onAttachContent() {
        // Registers for visibility callbacks and marks the view model active before observing the
        // detached state.
        VisibilityTracker.register(this)
        viewModel?.setActive(true)
        viewModel?.getDetachedState()?.updateValue(true)
        viewModel?.getDetachedState()?.let { valueObserver ->
            val lifecycleOwner = context as LifecycleOwner
            lifecycleObserver = Observer<Boolean?> { isDetached ->
                isDetached?.let {
                    swipeDetector?.setSwipeEnabled(!isDetached)
                    if (isDetached) binding.customProgressBars.resume() else binding.customProgressBars.pause()
                }
            }
            lifecycleObserver?.let { valueObserver.observe(lifecycleOwner, it) }
        }
    }

    /**
     * Undoes onAttachContent. Pushing null into the detached state is ignored by the observer, so
     * neither swiping nor the bars change from it. Cancelling MainNavigator's parent job also
     * cancels this view's coroutine scope, whose context is built on that job. The bars are then
     * stopped and the observer removed.
     */
    override fun onDetachContent() {
        VisibilityTracker.unregister(this)
        viewModel?.setActive(false)
        viewModel?.getDetachedState()?.updateValue(null)
        MainNavigator.getParentJob().cancel()
        binding.customProgressBars.stop()
        lifecycleObserver?.let { valueObserver -> viewModel?.getDetachedState()?.removeObserver(valueObserver) }
    }

    /**
     * When auto-scrolling starts, the view model is marked active and the bars are moved back to
     * the stored current position, so progress resumes on the slide being shown.
     */
    override fun onAutoScrollStarted() {
        viewModel?.setActive(true)
        viewModel?.getCurrentPosition()?.let { current ->
            binding.customProgressBars.setCurrent(current)
        }
    }

    override fun onAutoScrollStopped() {
        viewModel?.setActive(false)
        binding.customProgressBars.stopAutoScroll()
    }

    /**
     * Entry point for data. The view model is fetched from Koin with the identifier as a parameter
     * and handed to the progress bars and the fragment root before the slides load. The load
     * callback binds the stored current position and then applies the content position. A null
     * item id loads an empty list.
     */
    fun bindWidget(identifier: String, item: Widget, fragmentWidgetBinding: FragmentWidgetBinding, hasList: Boolean) {
        viewModel = getKoin().get<HeroBannerViewModel> { parametersOf(identifier) }
        binding.customProgressBars.setViewModel(viewModel)

        viewModel?.let { fragmentWidgetBinding.root.setHeaderCarouselViewModel(it) }
        viewModel?.loadSlides(
            slideId = item.id ?: emptyList(),
        ) { _, contentPosition ->
            viewModel?.getCurrentPosition()?.let {
                bindItem(it)
            }
            setupScreenPosition(contentPosition)
        }

        // Swipes on the banner are tied to the header carousel's recycler view from the fragment
        // binding.
        val recyclerView = fragmentWidgetBinding.headerCarousel.binding.recyclerTop
        setSwipeDetectors(recyclerView)

        binding.headerView.setup(hasList)

        // Only header widgets follow the motion layout. Every transition callback re-evaluates the
        // active flag, and the progress is copied onto heroContainer. The call below sets the flag
        // for the starting state before any transition runs.
        if (item.isHeaderWidget) {
            fragmentWidgetBinding.root.setupMotionLayout(
                calculateTransitionEnd = { setTransition(fragmentWidgetBinding) },
                onCompleted = { setTransition(fragmentWidgetBinding) },
                onTransitionProgress = { newProgress ->
                    binding.heroContainer.progress = newProgress
                    setTransition(fragmentWidgetBinding)
                },
            )
            setTransition(fragmentWidgetBinding)
        }
    }

    /**
     * The view model is active only when the motion layout rests in the R.id.end state; any other
     * state, including one mid-transition, makes it inactive.
     */
    private fun setTransition(binding: FragmentWidgetBinding) {
        viewModel?.setActive(binding.root.currentState == R.id.end)
    }

    /**
     * The subtitle opens bannerText.targetUrl only if the swipe detector allows a click, so a
     * swipe ending on the text is not taken as a tap; with no detector, clicks are allowed. The
     * button falls back to the slide's url when its own target is null, and logs analytics only
     * when some link exists.
     */
    private fun setViewsClickListener(data: CarouselItem) {
        binding.subtitle.setDebouncedClickListener {
            val isClickAllowed = swipeDetector?.isClickAllowed() ?: true
            if (isClickAllowed) {
                val link = data.bannerText.targetUrl
                link?.let {
                    MainNavigator.navigate(MainEvent.OpenUrl(it))
                }
            }
        }

        binding.button.setDebouncedClickListener {
            val link = data.bannerButton.targetUrl ?: data.url
            link?.let {
                MainNavigator.navigate(MainEvent.OpenUrl(it))
                AnalyticsTracker.log("HERO", data.analyticsKey)
            }
        }
    }

    /**
     * Left and Right show the spacer on the opposite side, align the title, subtitle and button to
     * one edge and give each a 40 margin: positional for Left, as end for Right. Middle centers
     * the content without margins. A null position, or any other value, leaves the layout
     * unchanged.
     */
    private fun setupScreenPosition(contentPosition: ContentPosition?) {
        contentPosition?.let { position: ContentPosition ->
            when (position) {
                ContentPosition.Left -> {
                    binding.emptyEndView.isVisible = true
                    binding.textContainer.gravity = Gravity.START
                    HeroBannerStyler.applyMargins(binding.title, 40)
                    binding.subtitle.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                    HeroBannerStyler.applyMargins(binding.subtitle, 40)
                    binding.buttonWrapper.gravity = Gravity.START
                    HeroBannerStyler.applyMargins(binding.button, 40)
                }

                ContentPosition.Right -> {
                    binding.emptyStartView.isVisible = true
                    binding.textContainer.gravity = Gravity.END
                    HeroBannerStyler.applyMargins(binding.title, end = 40)
                    binding.subtitle.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                    HeroBannerStyler.applyMargins(binding.subtitle, end = 40)
                    binding.buttonWrapper.gravity = Gravity.END
                    HeroBannerStyler.applyMargins(binding.button, end = 40)
                }

                ContentPosition.Middle -> {
                    binding.textContainer.gravity = Gravity.CENTER
                    binding.subtitle.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    binding.buttonWrapper.gravity = Gravity.CENTER
                }

                else -> {}
            }
        }
    }

    /**
     * Needs more than one slide. The old position is read and passed to showPage before
     * onPageSelected overwrites it; swapping these steps would animate from the new index to
     * itself. The bars then move to the new index.
     */
    private fun selectPage(position: Int, isScrollLeft: Boolean) {
        val size = viewModel?.getSlides()?.size!!
        if (size > 1) {
            viewModel?.getCurrentPosition()?.let {
                showPage(
                    fromPosition = it,
                    toPosition = position,
                    isScrollLeft = isScrollLeft,
                )
            }
            onPageSelected(position)
            binding.customProgressBars.setCurrent(position)
        }
    }

    /**
     * Skipped when the activity is gone or the view model refuses a page change; exceptions are
     * logged. The background and top bar change at once, while the title, subtitle, button and
     * side images change only when their exit animations end.
     */
    override fun showPage(fromPosition: Int, toPosition: Int, isScrollLeft: Boolean) {
        if (isActivityAlive(context).not()) return

        try {
            viewModel?.takeIf { it.canShowPage() }?.let { _ ->
                updateTopBar(fromPosition, toPosition)
                animateTitle(fromPosition, toPosition, isScrollLeft)
                animateSubtitle(fromPosition, toPosition, isScrollLeft)
                animateButtonWrapper(toPosition, isScrollLeft)
                animateBackgroundIn(toPosition)
                animateLeftImageSlide(toPosition, isScrollLeft)
                animateRightImageSlide(toPosition, isScrollLeft)
                setupClickListeners(toPosition)
            }
        } catch (e: Exception) {
            ErrorLogger.log(e.localizedMessage)
        }
    }

    /**
     * Loads the new background immediately and plays the default animation over it.
     */
    private fun animateBackgroundIn(toPosition: Int) {
        val inAnimation = AnimationPresets.getDefaultAnimation(context)
        setBackgroundImage(toPosition)
        binding.backgroundImage.startAnimation(inAnimation)
    }

    /**
     * Plays the exit animation, then applies the new slide's subtitle and the enter animation only
     * if that slide shows a subtitle; unlike the title, only the subtitle itself is laid out
     * again.
     */
    private fun animateSubtitle(fromPosition: Int, toPosition: Int, isScrollLeft: Boolean) {
        createTitleAnimations(fromPosition, toPosition, isScrollLeft).let { animations ->
            binding.subtitle.startAnimation(animations.exitAnimation)
            animations.exitAnimation.setOnAnimationEnd {
                viewModel?.getSlides()?.get(toPosition)?.also { data ->
                    if (data.subtitleVisible) {
                        HeroBannerStyler.applySubtitleBinding(binding, context, data)
                        binding.subtitle.requestLayout()
                        binding.subtitle.startAnimation(animations.enterAnimation)
                    }
                }
            }
        }
    }

    private fun animateTitle(fromPosition: Int, toPosition: Int, isScrollLeft: Boolean) {
        createTitleAnimations(fromPosition, toPosition, isScrollLeft, true).let { animations ->
            binding.title.startAnimation(animations.exitAnimation)
            animations.exitAnimation.setOnAnimationEnd {
                viewModel?.getSlides()?.get(toPosition)?.also { data ->
                    if (data.titleVisible) {
                        HeroBannerStyler.applyTitleBinding(binding, context, data)
                        // Laying out the whole text container lets a title of a different size
                        // move the text below it.
                        binding.textContainer.requestLayout()
                        binding.title.startAnimation(animations.enterAnimation)
                    }
                }
            }
        }
    }

    /**
     * Exit is chosen from the old slide's size and enter from the new one. For example, going
     * forward (isScrollLeft false) from a Large title to a smaller one gives getScaleDown out and
     * getFadeInWithDelay(200) in. The Right-only 200 ms delay is used just for the bounce shown
     * when a forward move lands on a Large size.
     */
    private fun createTitleAnimations(
        fromPosition: Int,
        toPosition: Int,
        isScrollLeft: Boolean,
        isTitle: Boolean = false,
    ): AnimationPair {
        val delay = if (viewModel?.getContentPosition() == ContentPosition.Right) {
            200L
        } else {
            0L
        }

        // With isTitle set, these values hold title sizes despite the variable names.
        val oldSubtitleSize = if (isTitle) {
            viewModel?.getSlides()?.get(fromPosition)?.safeTitleSize
        } else {
            viewModel?.getSlides()?.get(fromPosition)?.safeSubtitleSize
        }

        val newSubtitleSize = if (isTitle) {
            viewModel?.getSlides()?.get(toPosition)?.safeTitleSize
        } else {
            viewModel?.getSlides()?.get(toPosition)?.safeSubtitleSize
        }

        val outAnimation = when {
            isScrollLeft && oldSubtitleSize == TextSize.Large -> AnimationPresets.getZoomIn(context)
            isScrollLeft.not() && oldSubtitleSize == TextSize.Large -> AnimationPresets.getScaleDown(context)
            else -> AnimationPresets.getRotate(context)
        }

        val inAnimation = when {
            isScrollLeft && newSubtitleSize == TextSize.Large -> AnimationPresets.getFadeInWithDuration(context)
            isScrollLeft.not() && newSubtitleSize == TextSize.Large -> AnimationPresets.getBounceWithDelay(context, delay)
            else -> AnimationPresets.getFadeInWithDelay(context, 200L)
        }

        return AnimationPair(
            enterAnimation = inAnimation,
            exitAnimation = outAnimation,
        )
    }

    /**
     * The button uses the same direction rules as the text, but Middle overrides both with a
     * centered exit and the default entrance. The text and tint of the new slide are applied
     * before the enter animation, and only when that slide shows its button.
     */
    private fun animateButtonWrapper(toPosition: Int, isScrollLeft: Boolean) {
        val delay = if (viewModel?.getContentPosition() == ContentPosition.Right) {
            200L
        } else {
            0L
        }

        var outAnimation = if (isScrollLeft) {
            AnimationPresets.getZoomIn(context)
        } else {
            AnimationPresets.getScaleDown(context)
        }
        var inAnimation = if (isScrollLeft) {
            AnimationPresets.getFadeInWithDuration(context)
        } else {
            AnimationPresets.getBounceWithDelay(context, delay)
        }

        if (viewModel?.getContentPosition() == ContentPosition.Middle) {
            outAnimation = AnimationPresets.getCenteredExit(context)
            inAnimation = AnimationPresets.getDefaultAnimation(context)
        }

        binding.buttonWrapper.startAnimation(outAnimation)
        outAnimation.setOnAnimationEnd {
            viewModel?.getSlides()?.get(toPosition)?.also { data ->
                if (data.buttonVisible) {
                    binding.button.text = data.bannerButton.text
                    val buttonColor = ContextCompat.getColor(context, data.buttonColorResource)
                    binding.button.backgroundTintList = ColorStateList.valueOf(buttonColor)
                    binding.buttonWrapper.startAnimation(inAnimation)
                    binding.buttonWrapper.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Middle overrides the direction with scale-down out and fade-in in. The enter animation
     * starts only from updateLeftImage's Glide ready callback, after the new image has loaded.
     */
    private fun animateLeftImageSlide(toPosition: Int, isScrollLeft: Boolean) {
        var outAnimation = if (isScrollLeft) {
            AnimationPresets.getZoomIn(context)
        } else {
            AnimationPresets.getScaleDown(context)
        }
        var inAnimation = if (isScrollLeft) {
            AnimationPresets.getFadeInWithDuration(context)
        } else {
            AnimationPresets.getFadeOut(context)
        }

        if (viewModel?.getContentPosition() == ContentPosition.Middle) {
            outAnimation = AnimationPresets.getScaleDown(context)
            inAnimation = AnimationPresets.getFadeInWithDuration(context)
        }

        binding.leftImage.startAnimation(outAnimation)
        outAnimation.setOnAnimationEnd {
            updateLeftImage(toPosition, { binding.leftImage.startAnimation(inAnimation) })
        }
    }

    /**
     * Same shape as the left image, but Middle uses zoom-in out and fade-out in for the right
     * side.
     */
    private fun animateRightImageSlide(toPosition: Int, isScrollLeft: Boolean) {
        var outAnimation = if (isScrollLeft) {
            AnimationPresets.getZoomIn(context)
        } else {
            AnimationPresets.getScaleDown(context)
        }
        var inAnimation = if (isScrollLeft) {
            AnimationPresets.getFadeInWithDuration(context)
        } else {
            AnimationPresets.getFadeOut(context)
        }

        if (viewModel?.getContentPosition() == ContentPosition.Middle) {
            outAnimation = AnimationPresets.getZoomIn(context)
            inAnimation = AnimationPresets.getFadeOut(context)
        }

        binding.rightImage.startAnimation(outAnimation)
        outAnimation.setOnAnimationEnd {
            updateRightImage(toPosition, { binding.rightImage.startAnimation(inAnimation) })
        }
    }

    /**
     * Called from bindItem and showPage, so the listeners capture the slide being displayed and
     * use its data until the next call.
     */
    private fun setupClickListeners(position: Int) {
        viewModel?.getSlides()?.get(position)?.also {
            // A null button text counts as non-empty, so per-view listeners are used. Only when
            // both texts are empty is the whole banner clickable.
            // The other branch's listeners are cleared, so a tap never opens an earlier slide's link.
            if (it.bannerButton.text?.isEmpty() == true && it.bannerText.text.isEmpty()) {
                binding.subtitle.setOnClickListener(null)
                binding.button.setOnClickListener(null)
                setRootClickListener(it)
            } else {
                binding.root.setOnClickListener(null)
                setViewsClickListener(it)
            }
        }
    }

    /**
     * The whole-banner click uses only bannerButton.targetUrl, with no fallback to the slide's
     * url, and logs analytics only when that link is present.
     */
    private fun setRootClickListener(data: CarouselItem) {
        binding.root.setDebouncedClickListener {
            data.bannerButton.targetUrl?.let { link ->
                MainNavigator.navigate(MainEvent.OpenUrl(link))
                AnalyticsTracker.log("HERO", data.analyticsKey)
            }
        }
    }

    companion object {
        const val MAX_INDICATORS = 8
    }

    /**
     * Lifecycle is taken from the hosting context, which must be a LifecycleOwner for the cast to
     * succeed.
     */
    override val lifecycle: Lifecycle get() = (context as LifecycleOwner).lifecycle
    /**
     * Built on each access from the main dispatcher and MainNavigator's current parent job, so
     * cancelling that job in onDetachContent cancels work launched in this scope.
     */
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + MainNavigator.getParentJob()
}
