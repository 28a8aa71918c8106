/*
 * Dialog telling the user that fingerprint login is disabled, with a translated title, body and OK
 * button that closes it. It is opened by sending a navigation event to the main navigator rather
 * than through a fragment transaction. The view binding is set in onCreateView and cleared in
 * onDestroy.
 */
package fortuna.vegas.android.presentation.login

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.res2.ResourceIdsF
import app.translations.TranslationRepository
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import ui.binding.DialogFingerprintDisabledBinding

internal class FingerprintDisabledDialog : DialogFragment() {

    companion object {
        fun show() {
            // Sends the dialog's destination id with no arguments, and whoever handles the
            // navigation event shows the dialog.
            MainNavigator.navigate(
                MainEvent.NavigateToScreen(ResourceIdsF.fingerprintDisabledDialog, null)
            )
        }
    }

    private var binding: DialogFingerprintDisabledBinding? = null
    /**
     * Non-null access to binding that throws if used before onCreateView or after onDestroy clears
     * it.
     */
    private val mBinding: DialogFingerprintDisabledBinding get() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogFingerprintDisabledBinding.inflate(inflater, container, false)

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A transparent window background leaves the inflated layout to draw the dialog's visible
        // shape.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        with(mBinding) {
            // Closes the dialog
            okButton.setOnClickListener { dismiss() }
        }

        populateTexts()
    }

    private fun populateTexts() {
        with(mBinding) {
            // Texts are looked up by key when the view is created, so they show the translations
            // loaded at that moment.
            titleText.text = TranslationRepository.translate("fingerprint.dialog.title")
            contentText.text = TranslationRepository.translate("fingerprint.dialog.content")
            okButton.text = TranslationRepository.translate("fingerprint.dialog.ok.button")
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops the binding so the destroyed fragment no longer holds its views.
        binding = null
    }
}
