/*
 * Stateless helpers that copy one CarouselItem's texts, sizes, weights and colours onto the banner
 * binding's views. Colours arrive as strings and go through parseColor, so a missing or unparsable
 * colour leaves the view's current colour in place. The Binding methods are aliases of the Style
 * methods.
 */
package hero.banner

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import fortuna.vegas.android.data.model.CarouselItem
import kk.dpToPxSystem
import ui.binding.HeroBannerBinding

/**
 * Applies a slide's texts, sizes and colours to the hero banner's views.
 */
object HeroBannerStyler {

    /** The slide's top-bar label on its colour; hidden when the slide has none. */
    fun applyTopBar(binding: HeroBannerBinding, color: String?, label: String?) {
        binding.topBar.text = label
        parseColor(color)?.let { binding.topBar.setBackgroundColor(it) }
        // An empty or null label hides the bar entirely, taking its space away.
        binding.topBar.visibility = if (label.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun applyTitleStyle(binding: HeroBannerBinding, context: Context, data: CarouselItem) {
        // INVISIBLE, not GONE, keeps the title's space so the layout does not shift.
        binding.title.visibility = if (data.titleVisible) View.VISIBLE else View.INVISIBLE
        binding.title.text = data.title
        // Sizes are taken as sp, so they follow the user's font scale.
        binding.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, data.titleTextSize)
        binding.title.setTypeface(null, if (data.isTitleTextBold) Typeface.BOLD else Typeface.NORMAL)
        parseColor(data.titleColor)?.let { binding.title.setTextColor(it) }
    }

    fun applySubtitleStyle(binding: HeroBannerBinding, context: Context, data: CarouselItem) {
        binding.subtitle.visibility = if (data.subtitleVisible) View.VISIBLE else View.INVISIBLE
        binding.subtitle.text = data.bannerText.text
        binding.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, data.subtitleTextSize)
        binding.subtitle.setTypeface(null, if (data.isSubtitleTextBold) Typeface.BOLD else Typeface.NORMAL)
        parseColor(data.textColor)?.let { binding.subtitle.setTextColor(it) }
    }

    fun applyTitleBinding(binding: HeroBannerBinding, context: Context, data: CarouselItem) =
        applyTitleStyle(binding, context, data)

    fun applySubtitleBinding(binding: HeroBannerBinding, context: Context, data: CarouselItem) =
        applySubtitleStyle(binding, context, data)

    /** Start and end margins in dp. */
    fun applyMargins(view: View, start: Int = 0, end: Int = 0) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // Reassigning the params makes the view lay out again with the new margins; a view
            // whose params carry no margins is left alone.
            it.marginStart = start.dpToPxSystem()
            it.marginEnd = end.dpToPxSystem()
            view.layoutParams = it
        }
    }

    private fun parseColor(color: String?): Int? =
        color?.let { runCatching { Color.parseColor(it) }.getOrNull() }
}
