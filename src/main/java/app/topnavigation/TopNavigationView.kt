package app.topnavigation

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import app.config.ConfigurationRepository
import app.ui.view.BaseConstraintLayout
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.dpToPxSystem
import kk.getScreenWidth
import kk.rowText
import kk.setDebouncedClickListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The app's tab pages as a row of titles; a tap opens the page through its deep link.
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
        row.removeAllViews()
        var index = 1
        while (true) {
            val title = configuration.getTabTitle(index).takeIf { it.isNotEmpty() } ?: break
            val tab = index
            row.addView(TextView(context).rowText().apply {
                text = title
                val padding = 12.dpToPxSystem()
                setPadding(padding, padding, padding, padding)
                setDebouncedClickListener { MainNavigator.navigate(MainEvent.DeepLink("$TAB_LINK$tab")) }
            })
            index++
        }
    }

    private companion object {
        const val TAB_LINK = "ftnvegashr://tab/"
    }
}
