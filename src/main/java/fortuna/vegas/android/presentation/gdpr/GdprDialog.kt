/*
 * A non-cancelable consent dialog built on the shared account-dialog views. onViewCreated fills
 * the translated texts and an optional conditions link from the configuration, and each button
 * calls answer with its choice. answer sends the consent on the IO dispatcher. On success it
 * refreshes the client status and dismisses; on failure it shows a generic error and re-enables
 * the buttons. The client id and username must arrive through the arguments built by show.
 */
package fortuna.vegas.android.presentation.gdpr

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import api.ClientService
import app.config.ConfigurationRepository
import app.translations.TranslationRepository
import fortuna.vegas.android.R
import fortuna.vegas.android.presentation.dialogs.AccountDialogViews
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.handleApiResult
import kk.openExternalUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import session.SessionManager

/**
 * The consent a logged-in client still owes (consent status PENDING): the conditions, then
 * accept or decline through client/setconsent. It stays until the answer is stored.
 */
class GdprDialog : DialogFragment() {

    private val clientService: ClientService by inject()
    private val sessionManager: SessionManager by inject()
    private val configurationRepository: ConfigurationRepository by inject()
    /**
     * Set in onCreateView and cleared in onDestroyView, so every later use goes through a null
     * check; a reply arriving after the view is gone touches nothing.
     */
    private var views: AccountDialogViews? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Back and outside taps do nothing. The dialog leaves only through the success path of
        // answer.
        isCancelable = false
        return AccountDialogViews.inflate(inflater, container).also { views = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the window transparent so only the inflated layout's own background is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val gdpr = configurationRepository.getGdpr()
        views?.apply {
            title.text = TranslationRepository.translate("gdpr.title")
            message.text = TranslationRepository.translate("gdpr.message")
            // The link appears only for a non-empty conditions URL. Otherwise it keeps the
            // visibility from the layout.
            gdpr?.conditionsUrl?.takeIf { it.isNotEmpty() }?.let { url ->
                link.visibility = View.VISIBLE
                link.text = TranslationRepository.translate("gdpr.conditions")
                link.setOnClickListener { context?.openExternalUrl(url, GdprDialog::class.java.name) }
            }
            primary.text = TranslationRepository.translate("gdpr.accept")
            secondary.text = TranslationRepository.translate("gdpr.decline")
            primary.setOnClickListener { answer(true) }
            secondary.setOnClickListener { answer(false) }
        }
    }

    private fun answer(accepted: Boolean) {
        // With no arguments bundle the tap returns here, leaving the buttons enabled.
        val clientId = arguments?.getInt(ARG_CLIENT_ID) ?: return
        val username = arguments?.getString(ARG_USERNAME).orEmpty()
        // Both buttons stay disabled while the request is in flight, so repeated taps cannot send
        // a second answer.
        views?.primary?.isEnabled = false
        views?.secondary?.isEnabled = false
        lifecycleScope.launch(Dispatchers.IO) {
            clientService.setConsent(accepted, clientId, username).handleApiResult(
                onSuccess = {
                    sessionManager.refreshClientStatus()
                    withContext(Dispatchers.Main) { dismissAllowingStateLoss() }
                },
                onFailure = {
                    withContext(Dispatchers.Main) {
                        // The error replaces the consent message, and the buttons are re-enabled
                        // so the client can answer again.
                        views?.message?.text = TranslationRepository.translate("default.error.message")
                        views?.primary?.isEnabled = true
                        views?.secondary?.isEnabled = true
                    }
                }
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views = null
    }

    companion object {
        private const val ARG_CLIENT_ID = "gdpr_client_id"
        private const val ARG_USERNAME = "gdpr_username"

        /**
         * Both values go into the arguments bundle, so they survive recreation of the dialog.
         */
        fun show(clientId: Int, username: String) {
            val arguments = Bundle().apply {
                putInt(ARG_CLIENT_ID, clientId)
                putString(ARG_USERNAME, username)
            }
            MainNavigator.navigate(MainEvent.NavigateToScreen(R.id.gdprDialog, arguments))
        }
    }
}
