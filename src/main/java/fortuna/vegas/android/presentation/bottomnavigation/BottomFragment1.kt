/*
 * Shows bottom-navigation page 1 by passing its page number to WidgetFragment's initialize before
 * the view is built, with an extra true argument that the other pages leave out.
 */
package fortuna.vegas.android.presentation.bottomnavigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import fortuna.vegas.android.presentation.widget.fragment.WidgetFragment

class BottomFragment1 : WidgetFragment() {

    companion object {

        private const val PAGE = 1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        initialize(PAGE, true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
