/*
 * Asks the user to confirm a panic action in a bottom sheet shown fully expanded, with translated
 * texts. Continue marks the sheet confirmed and sends a named navigation event without dismissing
 * it, while cancel only dismisses. Each dismissal, by any route, logs one analytics event saying
 * whether continue was pressed. onCreate sets the theme, onCreateDialog forces the expanded state
 * when shown, and onViewCreated binds texts before click listeners.
 */
package fortuna.vegas.android.presentation.panic

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.res2.AppTheme
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import app.translations.cleanText
import analytics.AnalyticsTracker
import ui.binding.PanicDialogBinding

class PanicBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Stays false unless continue is tapped; read once in onDismiss.
     */
    private var confirmed = false
    private var binding: PanicDialogBinding? = null

    private fun bindClickListeners() {
        binding?.run {
            continueButton.setOnClickListener {
                // Set before navigating, so any dismissal after this tap reports true.
                confirmed = true
                MainNavigator.navigate(
                    MainEvent.NamedEvent(
                        name = "vegas_panic_rvo",
                    )
                )
            }

            cancelButton.setOnClickListener {
                dismiss()
            }
        }
    }

    private fun bindTexts() {
        binding?.run {
            titleText.text = "panic.bottom.sheet.title".cleanText()
            subtitleText.text = "panic.bottom.sheet.subtitle".cleanText()
            continueButton.text = "panic.bottom.sheet.continue".cleanText()
            cancelButton.text = "panic.bottom.sheet.cancel".cleanText()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            setOnShowListener {
                // Applied on show so the sheet opens fully expanded instead of at its peek height.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it sits in
        // onCreate.
        setStyle(STYLE_NORMAL, AppTheme.bottomSheetTheme)
        dialog?.run {
            this as BottomSheetDialog
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return PanicDialogBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Fires for cancel, back, outside tap or any other dismissal.
        AnalyticsTracker.logEvent("panic_button_step_2_confirm") {
            // Gives "TRUE" after continue was tapped and "FALSE" otherwise.
            put("confirmed", confirmed.toString().uppercase())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindTexts()
        bindClickListeners()
    }
}
