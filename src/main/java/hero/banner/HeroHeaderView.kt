package hero.banner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import kk.dpToPxSystem

/**
 * The strip above the hero slides: the slide's top-bar label on its colour; shown only when the
 * banner heads a list.
 */
class HeroHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextView(context, attrs) {

    private var hasList = true

    init {
        gravity = Gravity.CENTER
        val padding = 4.dpToPxSystem()
        setPadding(padding, padding, padding, padding)
    }

    fun setup(hasList: Boolean) {
        this.hasList = hasList
        visibility = if (hasList && !text.isNullOrEmpty()) VISIBLE else GONE
    }

    fun setTopBar(color: Int?, label: String?) {
        text = label
        color?.let { setBackgroundColor(it) }
        visibility = if (hasList && !label.isNullOrEmpty()) VISIBLE else GONE
    }
}
