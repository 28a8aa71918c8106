/*
 * Shows a full-width dialog that cannot be cancelled, built on a switch-settings layout with
 * translated texts, whose action button is the only way to close it. onCreateView inflates and
 * keeps the binding. onViewCreated locks the dialog, clears its window background, wires the
 * controls and sets texts. onStart widens the window, and onDestroy drops the binding.
 */
package fortuna.vegas.android.presentation.notifications

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.translations.TranslationRepository
import ui.binding.SwitchSettingsBinding

class NotificationsPermissionDialog : DialogFragment() {

    private var binding: SwitchSettingsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroy, so call it only while the view
     * exists.
     */
    private val bindingSafe: SwitchSettingsBinding
        get() = binding!!

    private fun bindTexts() {
        with(bindingSafe) {
            subtitleText.text = TranslationRepository.translate("notifications.permission.dialog.title")
            titleText.text = TranslationRepository.translate("notifications.permission.dialog.message")
            actionButton.text = TranslationRepository.translate("notifications.permission.dialog.close")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SwitchSettingsBinding.inflate(inflater, container, false)
        return bindingSafe.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, once the dialog window exists: width fills the screen and height
        // follows the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.run {
            // With both flags off, neither outside taps nor back close the dialog; only
            // actionButton's dismiss does.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            // A transparent window leaves only the inflated layout's own background visible.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        bindingSafe.toggle.setOnCheckedChangeListener { _, _ -> }
        bindingSafe.actionButton.setOnClickListener { dismiss() }
        bindTexts()
    }

    companion object
}
