package fortuna.vegas.android.presentation.gdpr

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
 * Asks a player whose consent is pending to review the privacy terms.
 */
class GdprDialog : DialogFragment() {

    private var binding: FrameButtonTextBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isCancelable = false
        binding = FrameButtonTextBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding?.run {
            secondText.text = cleanText("gdpr.title")
            firstText.text = cleanText("gdpr.message").replace("{username}", arguments?.getString("username").orEmpty())
            actionButton.text = cleanText("gdpr.accept")
            actionButton.setOnClickListener { dismiss() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        fun show(clientId: Int, username: String) {
            MainNavigator.navigate(
                MainEvent.NavigateToScreen(
                    R.id.gdprDialog,
                    Bundle().apply {
                        putInt("client_id", clientId)
                        putString("username", username)
                    }
                )
            )
        }
    }
}
