/*
 * Helpers for the games screens: name lookups, formatting, status bar, animation and text
 * callbacks, list padding and spacing decorations, pull-to-refresh checks, search fields, icon
 * loading and web view settings. Every spacing helper adds its decoration through addSpacing and
 * returns it, so a caller can keep it and remove it later. Most of them build the shared
 * SpacingDecoration with different orientations, spans and gaps.
 */
package kk

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import fortuna.vegas.android.data.model.GamePadding
import ticker.CategoryLookup
import ticker.CollectionLookup
import ticker.ProviderLookup
import java.util.Locale

/**
 * The name of the category, collection or provider with this id; the id itself when none has it.
 */
fun String.resolveIconName(): String =
    CategoryLookup.getCategoryName(this).ifEmpty { CollectionLookup.getCollectionName(this) }
        .ifEmpty { ProviderLookup.getProviderName(this) }.ifEmpty { this }

/**
 * Every underscore becomes a space: "a_b_c" gives "a b c".
 */
fun String.underscoresToSpaces(): String = replace('_', ' ')

/**
 * Two decimals with the device locale's decimal mark.
 */
fun Float.formatFloatAmount(): String = String.format(Locale.getDefault(), "%.2f", this)

/**
 * Dark status bar icons over a light screen, light ones over a dark screen.
 */
fun Activity.setLightStatusBar(light: Boolean) {
    // true makes the icons dark, for light backgrounds.
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = light
}

fun Animation.setOnAnimationEndListener(onEnd: () -> Unit) {
    // Replaces any listener the animation already had; only the end is reported.
    setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) = Unit
        override fun onAnimationRepeat(animation: Animation?) = Unit
        override fun onAnimationEnd(animation: Animation?) = onEnd()
    })
}

fun RecyclerView.applyPadding(padding: GamePadding) {
    // Items can scroll through the padding instead of being clipped at it.
    clipToPadding = false
    // Padding is given in dp and converted here.
    setPadding(padding.left.dpToPxSystem(), padding.top.dpToPxSystem(), padding.right.dpToPxSystem(), padding.bottom.dpToPxSystem())
}

/**
 * Even gaps between the items of a list or grid: [spacing] between neighbours; [edges] also puts
 * it around the outside.
 */
private class SpacingDecoration(
    private val orientation: Int,
    private val spanCount: Int,
    private val horizontal: Int,
    private val vertical: Int,
    private val edges: Boolean,
) : RecyclerView.ItemDecoration() {
    /**
     * Worked example, vertical grid, 3 columns, spacing 30: with edges the columns get start/end
     * 30/10, 20/20, 10/30, so outer edges and inner gaps are all 30; without edges they get 0/20,
     * 10/10, 20/0, so inner gaps are 30 and the edges 0. Either way every item loses the same
     * width.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views without an adapter position, such as ones being removed, get no offsets.
        if (position == RecyclerView.NO_POSITION) return
        // A span below 1 is taken as 1, which keeps the divisions below from dividing by zero.
        val span = spanCount.coerceAtLeast(1)
        val line = position / span
        val column = position % span
        // across is the gap between the items of one line and along the gap between lines; a
        // horizontal list swaps which given gap plays each role.
        val across = if (orientation == RecyclerView.HORIZONTAL) vertical else horizontal
        val along = if (orientation == RecyclerView.HORIZONTAL) horizontal else vertical
        val start = if (edges) across - column * across / span else column * across / span
        val end = if (edges) (column + 1) * across / span else across - (column + 1) * across / span
        // Only the first line skips the leading gap, and only without edges; no line gets a
        // trailing gap.
        val before = if (line == 0 && !edges) 0 else along
        // In a horizontal list the leading gap goes on the left and the in-line gaps on top and
        // bottom.
        if (orientation == RecyclerView.HORIZONTAL) outRect.set(before, start, 0, end)
        else outRect.set(start, before, end, 0)
    }
}

/**
 * Returns the decoration so callers can keep it for removeItemDecoration.
 */
private fun RecyclerView.addSpacing(decoration: RecyclerView.ItemDecoration): RecyclerView.ItemDecoration {
    addItemDecoration(decoration)
    return decoration
}

/**
 * [enabled] puts the spacing around the outside of the list too.
 */
fun RecyclerView.addSpacingDecoration(orientation: Int, spanCount: Int, spacing: Int, enabled: Boolean): RecyclerView.ItemDecoration =
    addSpacing(SpacingDecoration(orientation, spanCount, spacing, spacing, enabled))

/**
 * The same gap both ways and none around the outside.
 */
fun RecyclerView.gridItemDecoration(orientation: Int, spanCount: Int, spacingInPx: Int): RecyclerView.ItemDecoration =
    addSpacing(SpacingDecoration(orientation, spanCount, spacingInPx, spacingInPx, false))

/**
 * Single column: a gap above every row but the first, none at the sides.
 */
fun RecyclerView.setItemSpacing(spacing: Int): RecyclerView.ItemDecoration =
    addSpacing(SpacingDecoration(RecyclerView.VERTICAL, 1, 0, spacing, false))

/**
 * Single row: a gap left of every item but the first.
 */
fun addItemSpacing(recyclerView: RecyclerView, spacing: Int): RecyclerView.ItemDecoration =
    recyclerView.addSpacing(SpacingDecoration(RecyclerView.HORIZONTAL, 1, spacing, 0, false))

/**
 * Gaps for chips laid out like bricks: [horizontal] between neighbours, [vertical] between rows.
 */
fun RecyclerView.brickDecoration(horizontal: Int, vertical: Int): RecyclerView.ItemDecoration =
    addSpacing(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every item gets the gaps on its right and bottom, the last ones included.
            outRect.set(0, 0, horizontal, vertical)
        }
    })

/**
 * Swiping down may refresh only while the content is scrolled to its top.
 */
fun NestedScrollView.isTopAllowed(allowed: Boolean): Boolean = allowed && !canScrollVertically(-1)

/**
 * With the header expanded, a swipe may refresh; with it collapsed, [scrollToStart] brings the
 * list back to the top and the swipe is used up.
 */
fun MotionLayout.toggleMotion(isExpandable: Boolean, scrollToStart: () -> Unit): Boolean {
    // Progress 0 is the transition's start, the expanded header; the swipe is then allowed only if
    // the caller allows it.
    if (progress == 0f) return isExpandable
    // Collapsed: with isExpandable the list is scrolled back, and false tells the caller not to
    // refresh.
    if (isExpandable) scrollToStart()
    return false
}

fun EditText.onTextChanged(block: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        // Fires on each change with the full text; null text comes through as an empty string.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = block(s?.toString().orEmpty())
        override fun afterTextChanged(s: Editable?) = Unit
    })
}

/**
 * The keyboard's search key closes the keyboard.
 */
fun EditText.setupSearch() {
    imeOptions = EditorInfo.IME_ACTION_SEARCH
    // Single line makes the Enter key send the search action instead of a newline.
    setSingleLine()
    // true consumes the search key after hiding the keyboard and dropping focus; any other action
    // goes on to the default handling.
    setOnEditorActionListener { view, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(view.windowToken, 0)
            view.clearFocus()
            true
        } else false
    }
}

/**
 * An empty search field.
 */
fun configureSearchInput(input: EditText) {
    // Clears earlier text before setting up the search key.
    input.setText("")
    input.setupSearch()
}

/**
 * The image at [url], else the drawable [image]; [size] pixels square.
 */
fun ImageView.setImage(url: String?, image: Int, isCircular: Boolean, size: Int) {
    // Without layout params there is nothing to resize.
    layoutParams?.let {
        it.width = size
        it.height = size
    }
    val options = if (isCircular) RequestOptions.circleCropTransform() else RequestOptions()
    // No URL loads the drawable itself; with a URL the drawable is the fallback when loading
    // fails.
    if (url.isNullOrEmpty()) Glide.with(this).load(image).apply(options).into(this)
    else Glide.with(this).load(url).error(image).apply(options).into(this)
}

fun ImageView.setIconStyle(url: String?, icon: Int, isCircular: Boolean) =
    setImage(url, icon, isCircular, layoutParams?.width ?: 24.dpToPxSystem())

/**
 * Settings of the app's web views; JavaScript is always on.
 */
fun WebView.configureWebView(
    enableZoom: Boolean = false,
    displayZoomControls: Boolean = false,
    loadWithOverviewMode: Boolean = true,
    useWideViewPort: Boolean = true,
    mixedContentMode: Int = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE,
    minimumFontSize: Int = 8,
    domStorageEnabled: Boolean = true,
    openWindowsAutomatically: Boolean = true,
    cacheMode: Int = WebSettings.LOAD_DEFAULT,
    layerType: Int = View.LAYER_TYPE_HARDWARE,
) {
    settings.apply {
        javaScriptEnabled = true
        setSupportZoom(enableZoom)
        // Built-in zoom follows the same flag as zoom support.
        builtInZoomControls = enableZoom
        this.displayZoomControls = displayZoomControls
        this.loadWithOverviewMode = loadWithOverviewMode
        this.useWideViewPort = useWideViewPort
        this.mixedContentMode = mixedContentMode
        this.minimumFontSize = minimumFontSize
        this.domStorageEnabled = domStorageEnabled
        javaScriptCanOpenWindowsAutomatically = openWindowsAutomatically
        // New windows are supported exactly when scripts may open them.
        setSupportMultipleWindows(openWindowsAutomatically)
        this.cacheMode = cacheMode
        // Media may start playing without a tap.
        mediaPlaybackRequiresUserGesture = false
    }
    setLayerType(layerType, null)
}
