/*
 * Shows a titled screen of widgets passed in the fragment arguments, checking login state from the
 * injected DataPersistence both when the view is created and when the widgets are set; the title
 * from the arguments feeds the toolbar config.
 */
package fortuna.vegas.android.presentation.screen

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.presentation.main.MainNavigator
import fortuna.vegas.android.presentation.widget.fragment.WidgetFragment
import org.koin.android.ext.android.inject
import ui.toolbar.ToolbarConfig

class ScreenFragment : WidgetFragment() {

    private val persistence: DataPersistence by inject()

    private var title: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // When logged out this asks MainNavigator to go back but does not return early, so the
        // view is still built.
        if (!persistence.isLoggedIn())  MainNavigator.navigateBack()

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            // Missing keys fall back to an empty title and an empty list; with no arguments at
            // all, the title stays empty and setWidgets is never called.
            title = it.getString("title") ?: ""
            val widgets: List<Parcelable> = it.getParcelableArrayList<Parcelable>("widgets") ?: emptyList()

            // Widgets are only shown to logged-in users
            viewModel.setWidgets(
                if (persistence.isLoggedIn()) widgets else emptyList()
            )
        }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun getState() = ToolbarConfig.DefaultConfig(title, false)

    companion object
}
