/*
 * Builds a vertical column of title, list and button in code and stays hidden until bind()
 * collects the ViewModel's sections. Each emission gives the adapter the sections with a starting
 * limit, and the button asks the adapter for more. bind() needs the view's context to be a
 * LifecycleOwner, or the cast fails.
 */
package recommendations

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.translations.cleanText
import app.ui.view.BaseConstraintLayout
import kk.dpToPxSystem
import kk.getScreenWidth
import kk.rowText
import kk.setDebouncedClickListener
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * The "because you played/like" sections of suggested games; "show more" adds sections until all
 * are shown.
 */
class SuggestedGamesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseConstraintLayout(context, attrs, defStyleAttr), KoinComponent {

    private val viewModel: RecommendationsViewModel = getKoin().get()
    private val adapter = RecommendationsAdapter()
    val title = TextView(context).rowText()
    val list = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        // Scrolling is left to the enclosing screen.
        isNestedScrollingEnabled = false
        adapter = this@SuggestedGamesView.adapter
    }
    val showMore = Button(context)

    init {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(8.dpToPxSystem(), 8.dpToPxSystem(), 8.dpToPxSystem(), 8.dpToPxSystem())
            addView(title)
            addView(list)
            addView(showMore)
        }, LayoutParams(getScreenWidth(), LayoutParams.WRAP_CONTENT))
        // Stays hidden until a non-empty list of sections arrives.
        visibility = GONE
    }

    fun bind() {
        title.text = "suggested.games".cleanText()
        showMore.text = "show.more".cleanText()
        showMore.setDebouncedClickListener {
            // The adapter's answer decides whether the button stays visible after a tap.
            showMore.visibility = if (adapter.showMore()) VISIBLE else GONE
        }
        (context as LifecycleOwner).lifecycleScope.launch {
            viewModel.state.collect { sections ->
                adapter.setData(sections, FIRST_SECTIONS)
                visibility = if (sections.isEmpty()) GONE else VISIBLE
                // For example, 3 sections show the button and 2 hide it; 0 sections also hide the
                // whole view.
                showMore.visibility = if (sections.size > FIRST_SECTIONS) VISIBLE else GONE
            }
        }
        viewModel.observeSuggestions()
    }

    private companion object {
        /**
         * The number of sections shown before any "show more" tap.
         */
        const val FIRST_SECTIONS = 2
    }
}
