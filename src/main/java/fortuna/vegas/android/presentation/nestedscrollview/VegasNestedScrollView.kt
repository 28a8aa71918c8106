/*
 * Keeps this scroll view's offsets in a ScrollPositionViewModel and brings them back after layout.
 * bindViewModel stores the model, installs a scroll listener that writes both axes into it on
 * every change, then registers a one-shot layout listener that scrolls to the stored offsets.
 * Before binding, nothing is recorded or restored.
 */
package fortuna.vegas.android.presentation.nestedscrollview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import scroll.ScrollPositionViewModel

class VegasNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : NestedScrollView(context, attrs, defStyle) {

    /**
     * Null until bindViewModel; a null model makes the restore fall back to 0,0 and makes scroll
     * changes unrecorded.
     */
    private var viewModel: ScrollPositionViewModel? = null

    // Restores the saved position once, after the first layout pass
    private fun restoreScrollPosition() {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so the restore fires on the first layout only, not on every later
                // layout.
                viewTreeObserver.removeOnGlobalLayoutListener(this)

                val x = viewModel?.scrollX ?: 0
                val y = viewModel?.scrollY ?: 0
                scrollTo(x, y)
            }
        })
    }

    private fun attachScrollListener(){
        // A setter, so binding again replaces the old listener instead of adding another.
        this.setOnScrollChangeListener(object : View.OnScrollChangeListener{
            override fun onScrollChange(
                v: View?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                viewModel?.updateScrollX(scrollX)
                viewModel?.updateScrollY(scrollY)
            }
        })
    }

    fun bindViewModel(viewModel: ScrollPositionViewModel) {
        this.viewModel = viewModel
        attachScrollListener()
        // Runs after the listener is attached, so the restoring scrollTo writes the same offsets
        // back to the model.
        restoreScrollPosition()
    }

}
