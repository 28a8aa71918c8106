/*
 * Shows bottom-navigation page 6 by passing its page number to initialize before
 * super.onCreateView, so the value is set before the inherited WidgetFragment creates its view.
 */
package fortuna.vegas.android.presentation.bottomnavigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import fortuna.vegas.android.presentation.widget.fragment.WidgetFragment

class BottomFragment6 : WidgetFragment() {

    companion object {

        private const val PAGE = 6
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        initialize(PAGE)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
