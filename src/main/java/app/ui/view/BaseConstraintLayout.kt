package app.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Base layout with no-op hooks that subclasses override for attach, detach and refresh.
 */
abstract class BaseConstraintLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {


    open fun onAttachContent() {}

    open fun onDetachContent() {}

    open fun onRefresh() {}

    /** A row set GONE takes no room in the row list (a RecyclerView measures GONE rows too). */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (visibility == GONE) setMeasuredDimension(0, 0) else super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
