/*
 * Shared view helpers: screen size, Koin view models scoped to the hosting activity, activity
 * state, picture URLs and Glide loading, debounced clicks, padding, dividers, motion callbacks and
 * small list conversions. getViewModel uses findOwner to walk the context chain to the
 * ViewModelStore and asks Koin for an instance only when the store has none, so every view under
 * one activity shares it. Picture ids go through buildPictureUrl before Glide sees them.
 */
package kk

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.config.ConfigurationRepository
import app.data.translation.GameItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import image.ImageSize
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import repository.GamesRepository
import ticker.ProviderLookup
import kotlin.reflect.KClass

/** Width of the screen in pixels. */
fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

/** Width of the screen in pixels. */
@get:JvmName("screenWidthPx")
val screenWidth: Int get() = getScreenWidth()

/**
 * A dimension resource rounded to whole pixels.
 */
fun Context.getDimensionPx(@DimenRes res: Int): Int = resources.getDimensionPixelSize(res)

/** The activity's instance of a Koin-defined view model; the context must own a ViewModelStore. */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : ViewModel> Context.getViewModel(clazz: KClass<T> = T::class): T {
    // Views may hold a wrapped context, so the chain is searched for the store owner; if none is
    // found this throws.
    val owner = findOwner<ViewModelStoreOwner>(this) ?: error("$this holds no ViewModelStore")
    val factory = object : ViewModelProvider.Factory {
        // ViewModelProvider calls this only when the store has no instance yet; modelClass is not
        // used, Koin's T is returned.
        override fun <VM : ViewModel> create(modelClass: Class<VM>): VM = GlobalContext.get().get<T>(clazz) as VM
    }
    // Keyed by class, so later calls for the same class in the same store return the first
    // instance.
    return ViewModelProvider(owner, factory)[clazz.java]
}

inline fun <reified T : ViewModel> injectViewModel(context: Context): T = context.getViewModel()

inline fun <reified T> findOwner(context: Context): T? {
    var current: Context? = context
    while (current != null) {
        if (current is T) return current
        // A theme wrapper around an activity yields the activity; a context that is neither T nor
        // a wrapper ends the search with null.
        current = (current as? ContextWrapper)?.baseContext
    }
    return null
}

/** Koin parameters of a view model built for a view: its class and the view's context. */
class KoinParametersHolder(private val clazz: KClass<*>, private val context: Context) : () -> ParametersHolder {
    /**
     * Parameters are handed over in this order: class, then context.
     */
    override fun invoke(): ParametersHolder = parametersOf(clazz, context)
}

fun isActivityAlive(context: Context?): Boolean {
    // No context gives false; a context with no activity behind it, such as the application
    // context, counts as alive.
    val activity = context?.let { findOwner<Activity>(it) } ?: return context != null
    // An activity counts only while it is neither finishing nor destroyed.
    return !activity.isFinishing && !activity.isDestroyed
}

fun Animation.setOnAnimationEnd(block: () -> Unit) {
    setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) = block()
        override fun onAnimationRepeat(animation: Animation) {}
    })
}

fun <T> MutableLiveData<T>.updateValue(value: T?) {
    // Same choice as postOrSetValue, but null is allowed.
    if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) this.value = value else postValue(value)
}

/** A picture id made into its URL: full URLs stay as they are, others go under the CMS assets URL. */
fun String.buildPictureUrl(): String {
    // "http" also covers https; data URIs pass through unchanged.
    if (startsWith("http") || startsWith("data:")) return this
    // Without Koin started or the repository defined, the base is empty and the id comes back as
    // it is; otherwise "a.png" becomes the base followed by "a.png".
    val base = GlobalContext.getOrNull()?.getOrNull<ConfigurationRepository>()?.getNewCmsAssetsUrl().orEmpty()
    return base + this
}

fun preloadImage(context: Context, imageUrl: String?) {
    imageUrl ?: return
    // The application context keeps the preload from being tied to a screen; the URL is built the
    // same way loadImage builds it.
    Glide.with(context.applicationContext).load(imageUrl.buildPictureUrl()).preload()
}

/**
 * Loads a picture (URL or picture id) or a local drawable into this view through Glide.
 */
fun ImageView.loadImage(
    imageUrl: String? = null,
    @DrawableRes placeholder: Int? = null,
    circleCrop: Boolean = false,
    fitCenter: Boolean = false,
    size: ImageSize = ImageSize.NORMAL,
    animate: Boolean = true,
    requestOptions: RequestOptions? = null,
    @DrawableRes localRes: Int? = null,
) {
    // A local resource wins over any URL.
    var request = if (localRes != null) Glide.with(this).load(localRes) else Glide.with(this).load(imageUrl?.buildPictureUrl())
    // The placeholder also serves as the error picture.
    placeholder?.let { request = request.placeholder(it).error(it) }
    if (circleCrop) request = request.circleCrop()
    if (fitCenter) request = request.fitCenter()
    // ORIGINAL loads at the picture's own size rather than the view's.
    if (size == ImageSize.ORIGINAL) request = request.override(Target.SIZE_ORIGINAL)
    // Cross-fade only when animate is set.
    if (animate) request = request.transition(DrawableTransitionOptions.withCrossFade())
    // Applied last, so the options set there take precedence over the ones above.
    requestOptions?.let { request = request.apply(it) }
    request.into(this)
}

private const val CLICK_INTERVAL_MS = 600L

/** A click listener that ignores a second tap within [CLICK_INTERVAL_MS]. */
fun View.setDebouncedClickListener(command: () -> Unit) {
    // A Group draws nothing to click, so the listener goes on each view it references.
    if (this is Group) return setAllOnClickListener { command() }
    // Each view keeps its own last time; starting at 0 lets the first tap through.
    var last = 0L
    setOnClickListener {
        val now = android.os.SystemClock.elapsedRealtime()
        // Taps at 1000 ms and 1400 ms: the second is ignored, while one at 1650 ms runs.
        if (now - last >= CLICK_INTERVAL_MS) {
            last = now
            command()
        }
    }
}

fun View.setSafeOnClickListener(block: () -> Unit) = setDebouncedClickListener(block)

fun View.setOnDebouncedClickListener(block: () -> Unit) = setDebouncedClickListener(block)

fun View.setDebouncedClick(block: () -> Unit) = setDebouncedClickListener(block)

fun View.throttleClick(block: () -> Unit) = setDebouncedClickListener(block)

/**
 * The callback gets the view the listener is on.
 */
fun View.setOnClick(action: (View) -> Unit) = setDebouncedClickListener { action(this) }

/** The same click listener on every view the group references. */
fun Group.setAllOnClickListener(block: (View) -> Unit) {
    // Referenced ids are looked up in the group's parent; a group with no parent gets no
    // listeners.
    val root = parent as? View ?: return
    // Ids with no view are skipped, and each view gets its own debounce.
    referencedIds.forEach { id -> root.findViewById<View>(id)?.let { view -> view.setDebouncedClickListener { block(view) } } }
}

fun View.runDelayed(block: () -> Unit, delayMillis: Int) {
    postDelayed(block, delayMillis.toLong())
}

/**
 * Keeps the other three paddings.
 */
fun View.setBottomPadding(bottom: Int) = setPadding(paddingLeft, paddingTop, paddingRight, bottom)

fun RecyclerView.addItemDecoration(context: Context, @DrawableRes drawableRes: Int) {
    val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    // A missing drawable leaves the default divider.
    ContextCompat.getDrawable(context, drawableRes)?.let { decoration.setDrawable(it) }
    addItemDecoration(decoration)
}

/** Calls back on a motion layout's transition steps. */
fun MotionLayout.setupMotionLayout(
    calculateTransitionEnd: () -> Unit,
    onCompleted: () -> Unit,
    onTransitionProgress: (Float) -> Unit,
) {
    addTransitionListener(object : MotionLayout.TransitionListener {
        // Start, progress and completion are passed on; triggers are ignored.
        override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) = calculateTransitionEnd()
        override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) =
            onTransitionProgress(progress)
        override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) = onCompleted()
        override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}
    })
}

/**
 * Always a new list; null gives an empty one.
 */
fun List<String>?.toArrayListOrEmpty(): ArrayList<String> = ArrayList(this.orEmpty())

/** The constants of [E] named by these strings; unknown names are left out. */
inline fun <reified E : Enum<E>> List<String>?.toEnumList(): List<E> =
    orEmpty().mapNotNull { name -> enumValues<E>().firstOrNull { it.name.equals(name, ignoreCase = true) } }

/** The first id of a widget, the one its row starts from. */
fun List<String>?.toStartTab(): String = this?.firstOrNull().orEmpty()

/** The games of a provider, in the provider's order. */
suspend fun fetchProviderGames(providerId: String, gamesRepository: GamesRepository): List<GameItem> =
    gamesRepository.fetchGameItems(ProviderLookup.getGameIds(providerId))

/** A row's text in the tab page's light-on-dark colours ([secondary] for smaller print). */
fun <T : android.widget.TextView> T.rowText(secondary: Boolean = false): T = apply {
    setTextColor(ContextCompat.getColor(context, if (secondary) fortuna.vegas.android.R.color.binding_text_secondary else fortuna.vegas.android.R.color.binding_text_primary))
}
