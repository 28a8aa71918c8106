/*
 * Builds one padded, clickable title per configured tab inside a screen-wide horizontal scroller,
 * reading titles from the configuration until the first empty one. Tapping a title finds the
 * hosting activity's bottom navigation and selects the menu item at the same position, so the
 * bottom bar's own selection listener reacts as if its item had been tapped.
 */
package app.topnavigation

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import app.config.ConfigurationRepository
import app.ui.view.BaseConstraintLayout
import fortuna.vegas.android.presentation.main.MainActivity
import kk.dpToPxSystem
import kk.getScreenWidth
import kk.rowText
import kk.setDebouncedClickListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The app's tab pages as a row of titles; a tap selects that page's bottom tab, as the bottom bar does.
 */
class TopNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseConstraintLayout(context, attrs, defStyleAttr), KoinComponent {

    private val configuration: ConfigurationRepository by inject()
    val row = LinearLayout(context)

    init {
        addView(HorizontalScrollView(context).apply { addView(row) }, LayoutParams(getScreenWidth(), LayoutParams.WRAP_CONTENT))
    }

    fun bind() {
        // Clears earlier titles, so calling bind again does not duplicate them.
        row.removeAllViews()
        var index = 1
        while (true) {
            // Tab indexes are 1-based: with titles for tabs 1 to 3 and an empty one for tab 4,
            // three titles are added.
            val title = configuration.getTabTitle(index).takeIf { it.isNotEmpty() } ?: break
            // Copies the loop counter so each click lambda keeps its own tab; capturing index
            // itself would give every title the value left after the loop.
            val tab = index
            row.addView(TextView(context).rowText().apply {
                text = title
                val padding = 12.dpToPxSystem()
                setPadding(padding, padding, padding, padding)
                // Outside MainActivity the tap does nothing; the title of tab 3 selects menu item
                // 2.
                setDebouncedClickListener {
                    (context as? MainActivity)?.getBinding()?.bottomNavigation?.run { selectedItemId = menu.getItem(tab - 1).itemId }
                }
            })
            index++
        }
    }
}
