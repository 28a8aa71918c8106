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

}
