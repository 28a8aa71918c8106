/*
 * Shows a plain message dialog with a title, a message and one button that closes it. The
 * companion show packs the three strings into a Bundle and asks MainNavigator to open the info
 * dialog destination. The fragment reads them back in onCreateView, keeps them in fields and
 * writes them into the inflated views in onViewCreated, so the Bundle keys in show and
 * onCreateView must stay identical.
 */
package fortuna.vegas.android.presentation.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import ui.binding.FrameButtonTextBinding
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import org.koin.core.component.KoinComponent
import resources.DestinationIds

class InfoDialog : DialogFragment() {

    private var title: String? = null
    private var message: String? = null
    private var button: String? = null

    private var binding: FrameButtonTextBinding? = null

    /**
     * Throws if called before onCreateView has set binding or after onDestroy has cleared it.
     */
    private fun requireBinding(): FrameButtonTextBinding = binding!!

    private fun bindTexts() {
        requireBinding().run {
            // The title goes into secondText and the message into firstText; a field left null by
            // missing arguments shows as empty text.
            secondText.text = title
            firstText.text = message
            actionButton.text = button
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Arguments are read before inflating; with no arguments all three fields stay null.
        arguments?.let { args ->
            title = args.getString("dialog_title")
            message = args.getString("dialog_message")
            button = args.getString("dialog_button")
        }
        binding = FrameButtonTextBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        requireBinding().actionButton.setOnClickListener { dismiss() }
        bindTexts()
    }

    companion object : KoinComponent {

        /**
         * With saveTimestamp, the current time in whole seconds (e.g. 12_345 ms becomes 12) is
         * stored through the DataPersistence resolved from Koin, right after the navigation
         * request is made rather than when the dialog actually appears.
         */
        fun show(title: String, message: String, button: String, saveTimestamp: Boolean = false) {
            val bundle = Bundle().apply {
                putString("dialog_title", title)
                putString("dialog_message", message)
                putString("dialog_button", button)
            }

            MainNavigator.navigate(
                MainEvent.NavigateToScreen(
                    destinationId = DestinationIds.infoDialog,
                    args = bundle
                )
            )

            if (saveTimestamp) {
                getKoin()
                    .get<DataPersistence>()
                    .saveInfoDialogTimestamp(System.currentTimeMillis() / 1000)
            }
        }
    }
}
