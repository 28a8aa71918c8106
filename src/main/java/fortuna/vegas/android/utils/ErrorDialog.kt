/*
 * Shows an error message in a dialog fragment reached through MainNavigator, with the text passed
 * as the `dialog_message` argument. The close action lives in the companion, not in the fragment,
 * so only one is held at a time. A second show before the first dialog closes replaces that
 * action. onDismiss runs the action and clears it, however the dialog was closed.
 */
package fortuna.vegas.android.utils

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.translations.cleanText
import fortuna.vegas.android.R
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import ui.binding.FrameButtonTextBinding

/**
 * Error message dialog, opened through the navigation bus; the action given to [show] runs once
 * when the dialog is closed.
 */
class ErrorDialog : DialogFragment() {

    private var binding: FrameButtonTextBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FrameButtonTextBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window lets only the inflated layout's own background show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding?.run {
            secondText.text = "error.title".cleanText()
            firstText.text = arguments?.getString("dialog_message")
            actionButton.text = "ok".cleanText()
            actionButton.setOnClickListener { dismiss() }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        pendingAction?.invoke()
        // Cleared so that a later dismissal of another dialog does not run the action again.
        pendingAction = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view can be destroyed before the fragment, so the binding is dropped along with it.
        binding = null
    }

    companion object {
        private var pendingAction: (() -> Unit)? = null

        fun show(message: String?, onClose: (() -> Unit)? = null) {
            pendingAction = onClose
            MainNavigator.navigate(
                MainEvent.NavigateToScreen(R.id.errorDialog, Bundle().apply { putString("dialog_message", message) })
            )
        }

        fun showDialog(message: String?, onClose: (() -> Unit)? = null) = show(message, onClose)
    }
}
