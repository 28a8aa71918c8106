/*
 * Builds a dialog that lists every SortOption as a tappable row and places its window at a given
 * screen position. A tap hands the chosen option to the registered SortListener.
 */
package spinner

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import kk.dpToPxSystem
import options.SortOption
import sorting.SortListener

/**
 * The sort options, shown as a small list at the screen position ([x], [y]) of the sort button.
 */
class SpinnerDialog(private val x: Int = 0, private val y: Int = 0) : DialogFragment() {

    /**
     * Held only in this field; with none set, tapping a row does nothing.
     */
    private var listener: SortListener? = null

    fun setSortListener(listener: SortListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Rows follow the declaration order of SortOption.entries.
        SortOption.entries.forEach { option ->
            list.addView(TextView(context).apply {
                text = option.label()
                tag = option
                minHeight = 44.dpToPxSystem()
                gravity = Gravity.CENTER_VERTICAL
                setPadding(16.dpToPxSystem(), 0, 16.dpToPxSystem(), 0)
                setOnClickListener { listener?.onSortSelected(option) }
            }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        return Dialog(context).apply {
            setContentView(list)
            // Gravity TOP or START makes x and y offsets from the top-left corner, and the changed
            // attributes are assigned back so the window applies them.
            window?.attributes = window?.attributes?.also {
                it.gravity = Gravity.TOP or Gravity.START
                it.x = x
                it.y = y
            }
        }
    }
}
