/*
 * Walks a Bonuses list one item at a time in the shared account dialog layout. Items come from the
 * parcelable argument with nulls dropped, and index marks the current one and is saved across
 * recreation. showItem either wires accept and decline buttons, which send the choice through
 * submit before moving on, or a single OK button. Once index runs past the last item, the dialog
 * dismisses itself. show opens it through MainNavigator with the list as its argument.
 */
package fortuna.vegas.android.presentation.bonus

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import api.ClientService
import app.api.BonusItem
import app.translations.TranslationRepository
import fortuna.vegas.android.R
import fortuna.vegas.android.data.model.Bonuses
import fortuna.vegas.android.presentation.dialogs.AccountDialogViews
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

/**
 * The bonus offers waiting after a login, one after another: an offer is accepted or declined
 * through v1/bonus/submit; a plain message only needs OK.
 */
class BonusDialog : DialogFragment() {

    private val clientService: ClientService by inject()
    private var views: AccountDialogViews? = null
    private var items: List<BonusItem> = emptyList()
    private var index = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Back presses and outside taps do not close the dialog; it ends only after the last item.
        isCancelable = false
        return AccountDialogViews.inflate(inflater, container).also { views = it }.root
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The typed getParcelable overload exists from API 33; older versions use the deprecated
        // one.
        val bonuses = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(ARG_BONUSES, Bonuses::class.java)
        } else {
            arguments?.getParcelable(ARG_BONUSES)
        }
        // A missing argument gives an empty list, so showItem dismisses at once.
        items = bonuses?.getFilteredItems().orEmpty().filterNotNull()
        // Restores the position after recreation; 0 on a fresh start.
        index = savedInstanceState?.getInt(STATE_INDEX) ?: 0
        showItem()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_INDEX, index)
    }

    private fun showItem() {
        // dismissAllowingStateLoss does not throw if the fragment's state was already saved.
        val item = items.getOrNull(index) ?: return dismissAllowingStateLoss()
        val offer = item.actionShowDialog
        val views = views ?: return
        views.title.text = TranslationRepository.translate("bonus.dialog.title")
        // The first present source wins: the offer's message, then showMessage, then the login
        // message, else empty. For example, an item with both an offer and showMessage shows the
        // offer's text.
        views.message.text = offer?.parameters?.message
            ?: item.actionShowMessage?.showMessage
            ?: item.actionShowLoginMessage?.message.orEmpty()
        val bonusId = offer?.dialogId
        // A dialogId makes the item an offer with two buttons; the listeners are set anew each
        // time, so they always carry the current bonusId.
        if (bonusId != null) {
            views.primary.text = TranslationRepository.translate("bonus.dialog.accept")
            views.secondary.text = TranslationRepository.translate("bonus.dialog.decline")
            views.secondary.visibility = View.VISIBLE
            views.primary.setOnClickListener { submit(bonusId, true) }
            views.secondary.setOnClickListener { submit(bonusId, false) }
        } else {
            views.primary.text = TranslationRepository.translate("bonus.dialog.ok")
            views.secondary.visibility = View.GONE
            views.primary.setOnClickListener { next() }
        }
    }

    private fun submit(bonusId: String, accept: Boolean) {
        // Both buttons stay disabled while the request runs, so one answer is sent per offer.
        views?.primary?.isEnabled = false
        views?.secondary?.isEnabled = false
        lifecycleScope.launch(Dispatchers.IO) {
            // The result is not examined; the dialog moves on once the call returns.
            clientService.submitBonus(bonusId, accept)
            withContext(Dispatchers.Main) {
                // views is null if the view was destroyed in the meantime, and the safe calls then
                // skip it.
                views?.primary?.isEnabled = true
                views?.secondary?.isEnabled = true
                next()
            }
        }
    }

    private fun next() {
        // After the last item, showItem finds nothing at the new index and dismisses.
        index++
        showItem()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views = null
    }

    companion object {
        private const val ARG_BONUSES = "bonuses"
        private const val STATE_INDEX = "bonus_index"

        /**
         * Opens the dialog by posting a navigation event with the list stored under ARG_BONUSES.
         */
        fun show(bonuses: Bonuses) {
            MainNavigator.navigate(
                MainEvent.NavigateToScreen(R.id.bonusDialog, Bundle().apply { putParcelable(ARG_BONUSES, bonuses) })
            )
        }
    }
}
