/*
 * A non-cancelable dialog on the shared account-dialog views that shows a terms page from a URL
 * with accept and decline buttons. The URL, the title and a FragmentParcelable listener travel in
 * the arguments bundle built by show, so they survive recreation. Accept dismisses and then calls
 * the listener's onRetry; decline only dismisses.
 */
package fortuna.vegas.android.presentation.termsandconditions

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
import fortuna.vegas.android.R
import fortuna.vegas.android.presentation.dialogs.AccountDialogViews
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import ui.FragmentParcelable

/**
 * The terms the server asks a login to accept: their page, accept (the login is tried again
 * through the listener) or decline.
 */
class TermsAndConditionsDialog : DialogFragment() {

    /**
     * Kept only between onCreateView and onDestroyView, so click handlers never reach views that
     * are gone.
     */
    private var views: AccountDialogViews? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Back and outside taps are ignored; only the two buttons close the dialog.
        isCancelable = false
        return AccountDialogViews.inflate(inflater, container).also { views = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the window transparent so only the layout's own background is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val url = arguments?.getString(ARG_URL).orEmpty()
        views?.apply {
            title.text = arguments?.getString(ARG_TITLE).orEmpty()
            message.text = TranslationRepository.translate("login.terms.message")
            page.visibility = View.VISIBLE
            // With an empty URL the page view still shows, but nothing is loaded into it.
            if (url.isNotEmpty()) page.loadUrl(url)
            primary.text = TranslationRepository.translate("login.terms.accept")
            secondary.text = TranslationRepository.translate("login.terms.decline")
            primary.setOnClickListener {
                dismiss()
                // The listener is read from the arguments, which stay on the fragment after
                // dismiss, so onRetry still runs. A missing or wrongly typed listener skips the
                // retry.
                listener()?.onRetry()
            }
            secondary.setOnClickListener { dismiss() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views = null
    }

    /**
     * From API 33 the typed getParcelable is used. Before that, the untyped call is cast, and any
     * value that is not a FragmentParcelable gives null.
     */
    @Suppress("DEPRECATION")
    private fun listener(): FragmentParcelable? = arguments?.let { args ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getParcelable(ARG_LISTENER, FragmentParcelable::class.java)
        } else {
            args.getParcelable<Parcelable>(ARG_LISTENER) as? FragmentParcelable
        }
    }

    companion object {
        private const val ARG_URL = "terms_url"
        private const val ARG_TITLE = "terms_title"
        private const val ARG_LISTENER = "terms_listener"

        /**
         * Opens through the navigator, so the destination id must map to this dialog.
         */
        fun show(url: String, title: String, listener: FragmentParcelable) {
            val arguments = Bundle().apply {
                putString(ARG_URL, url)
                putString(ARG_TITLE, title)
                putParcelable(ARG_LISTENER, listener)
            }
            MainNavigator.navigate(MainEvent.NavigateToScreen(R.id.termsAndConditionsDialog, arguments))
        }
    }
}
