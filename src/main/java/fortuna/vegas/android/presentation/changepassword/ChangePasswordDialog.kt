/*
 * Shows a one-button message with the result of a password change and, when asked to, reports the
 * new password back to a listener. The companion show puts the text, the listener flag, the new
 * password and the Parcelable listener into a Bundle, then asks MainNavigator to open the dialog
 * destination. The dialog reads these values back from its arguments. onViewCreated makes the
 * window background transparent, wires the button and fills in the texts. Pressing OK dismisses
 * the dialog and calls the listener only if the flag was true.
 */
package fortuna.vegas.android.presentation.changepassword

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

import app.translations.TranslationRepository
import resources.ResourceIds
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import ui.binding.ActionTextBinding

class ChangePasswordDialog : DialogFragment() {

    /**
     * This is set only between onCreateView and onDestroy, and viewBinding throws if it is read
     * outside that span.
     */
    private var binding: ActionTextBinding? = null

    private val viewBinding: ActionTextBinding get() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ActionTextBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bindClickListeners()
        populateTexts()
    }

    private fun bindClickListeners() {
        viewBinding.actionButton.setOnClickListener {
            onOkClicked()
        }
    }

    @Suppress("DEPRECATION")
    private fun onOkClicked() {
        dismiss()
        // If there are no arguments or the flag is missing, this is false and the listener is
        // skipped.
        val isListenerSet = arguments?.getBoolean(SET_LISTENER_KEY, false) ?: false
        if (isListenerSet) {
            // The typed lookup is only available from API 33 on
            val listener = arguments?.let { args ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getParcelable(CHANGE_PASSWORD_LISTENER, ChangePasswordListener::class.java)
                } else {
                    // The safe cast gives null if the stored object is not a
                    // ChangePasswordListener, and then nothing is called.
                    args.getParcelable<Parcelable>(CHANGE_PASSWORD_LISTENER) as? ChangePasswordListener
                }
            }
            // A missing password becomes an empty string, and the listener still receives it.
            val newPassword = arguments?.getString(NEW_PASSWORD) ?: ""
            listener?.onPasswordChanged(newPassword)
        }
    }

    private fun populateTexts() = with(viewBinding) {
        subtitleText.text = TranslationRepository.translate("change.password.dialog.title")
        actionButton.text = TranslationRepository.translate("change.password.dialog.ok.button")
        // The title is the caller's text from show, while the subtitle and the button use fixed
        // translation keys. A missing text leaves the title empty.
        titleText.text = arguments?.getString(ARGS_TEXT) ?: ""
    }

    companion object {

        private const val ARGS_TEXT = "change_password_text"
        private const val SET_LISTENER_KEY = "set_listener_key"
        private const val CHANGE_PASSWORD_LISTENER = "change_password_listener"
        private const val NEW_PASSWORD = "new_password"

        /**
         * No fragment instance is needed here: show only builds the arguments and hands the dialog
         * destination to MainNavigator.
         */
        fun show(
            text: String,
            setListener: Boolean,
            newPassword: String,
            listener: ChangePasswordListener,
        ) {
            val arguments = Bundle()
            arguments.putString(ARGS_TEXT, text)
            arguments.putBoolean(SET_LISTENER_KEY, setListener)
            arguments.putString(NEW_PASSWORD, newPassword)
            arguments.putParcelable(CHANGE_PASSWORD_LISTENER, listener)
            MainNavigator.navigate(
                MainEvent.NavigateToScreen(
                    destinationId = ResourceIds.changePasswordDialog,
                    args = arguments,
                )
            )
        }
    }
}
