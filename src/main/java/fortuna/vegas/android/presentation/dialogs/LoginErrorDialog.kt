/*
 * Shows a login failure dialog with a message, an optional redirect button and a cancel button.
 * The companion show puts the message and redirect URL into a Bundle and navigates to the login
 * error destination through MainNavigator. onCreateView reads them back, onViewCreated fills the
 * translated texts and wires the buttons, and onStart sizes the window, so the Bundle keys must
 * match between show and onCreateView.
 */
package fortuna.vegas.android.presentation.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import bindings.LoginErrorBinding
import app.translations.cleanText
import kk.dpToPxSystem
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import resources.DestinationIds

class LoginErrorDialog : DialogFragment() {

    private var redirectUrl: String? = null
    private var message: String? = null

    private var binding: LoginErrorBinding? = null

    private fun bindListeners() {
        binding?.run {
            redirectButton.setOnClickListener {
                // With no redirect URL the button does nothing and the dialog stays open; with
                // one, the dialog is not dismissed after opening it.
                redirectUrl?.let { url -> MainNavigator.openUrl(url) }
            }
            cancelButton.setOnClickListener { dismiss() }
        }
    }

    private fun applyLayout() {
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Side margins of 16 passed through dpToPxSystem are set only when the root's layout
        // params support margins, and reassigning the params makes the view lay out again with
        // them.
        val lp = binding?.root?.layoutParams as? ViewGroup.MarginLayoutParams
        lp?.marginStart = dpToPxSystem(16)
        lp?.marginEnd = dpToPxSystem(16)
        binding?.root?.layoutParams = lp
    }

    private fun bindTexts() {
        binding?.run {
            titleText.text = cleanText("login.dialog.error")
            // Keeps the layout's own message text when no message was passed.
            message?.let { messageText.text = it }
            redirectButton.text = cleanText("login.dialog.redirect")
            cancelButton.text = cleanText("login.dialog.cancel")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        arguments?.let { args ->
            redirectUrl = args.getString("dialog_redirect_url")
            message = args.getString("dialog_message")
        }

        return LoginErrorBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; the full-width size and
        // margins are applied again each time the dialog starts.
        applyLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bindTexts()
        bindListeners()
    }

    companion object {

        fun show(message: String, redirectUrl: String?) {
            val bundle = Bundle().apply {
                putString("dialog_message", message)
                putString("dialog_redirect_url", redirectUrl)
            }

            MainNavigator.navigate(
                MainEvent.NavigateToScreen(
                    destinationId = DestinationIds.loginErrorDialog,
                    args = bundle
                )
            )
        }
    }
}
