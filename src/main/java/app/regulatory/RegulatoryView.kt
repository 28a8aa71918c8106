/*
 * Shows one centered secondary text, padded 16 dp and sized to the screen width; bind translates
 * the given key and shows the row only for a non-empty one.
 */
package app.regulatory

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import app.translations.cleanText
import app.ui.view.BaseConstraintLayout
import kk.dpToPxSystem
import kk.getScreenWidth
import kk.rowText

/**
 * The regulator's notice named by the widget's first id, as translated text.
 */
class RegulatoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseConstraintLayout(context, attrs, defStyleAttr) {

    val text = TextView(context).rowText(secondary = true).apply {
        gravity = Gravity.CENTER
        val padding = 16.dpToPxSystem()
        setPadding(padding, padding, padding, padding)
    }

    init {
        addView(text, LayoutParams(getScreenWidth(), LayoutParams.WRAP_CONTENT))
    }

    fun bind(item: String) {
        text.text = item.cleanText()
        // Visibility follows the raw item, not the translated text, so a non-empty key whose
        // translation is empty still shows.
        visibility = if (item.isEmpty()) GONE else VISIBLE
    }
}
