/*
 * Runs the change-password form. The button shows the progress and passes the three field values
 * to PasswordChangeViewModel, whose result LiveData drives handleState. For each result,
 * handleState first hides the progress and clears every field error, then sets one field error,
 * opens the result dialog or shows the progress again. On success, the dialog gets a listener that
 * logs out, logs back in with the username from this fragment's arguments and the new password,
 * and then navigates back. LoginViewModel is scoped to the activity, so this session state lives
 * longer than the fragment.
 */
package fortuna.vegas.android.presentation.changepassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.ui.base.BaseFragment
import app.translations.TranslationRepository
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import passwordchange.PasswordChangeResult
import passwordchange.PasswordChangeViewModel
import analytics.AnalyticsTracker
import ui.binding.FormBinding
import ui.toolbar.ToolbarConfig
import viewmodel.LoginViewModel

class ChangePasswordFragment : BaseFragment() {
    
    override fun isLoading(): Boolean
        = true
    override fun isFlagActive(): Boolean
        = false
    override fun getState(): ToolbarConfig
        = ToolbarConfig.SimpleConfig(
            title = ""
        )

    /**
     * This is set only between onCreateView and onDestroy, and viewBinding throws if it is read
     * outside that span.
     */
    private var binding: FormBinding? = null

    private val viewBinding: FormBinding get() = binding!!

    private val formViewModel: PasswordChangeViewModel by viewModel()

    private val sessionViewModel: LoginViewModel by activityViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FormBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        populateTexts()
        bindListeners()
        observeState()
    }

    private fun observeState() {
        // A LiveData hands its latest value to a new observer, so a result that is already set is
        // handled again when the view is recreated.
        formViewModel.result.observe(viewLifecycleOwner) {
            handleState(it)
        }
    }

    private fun bindListeners() {
        viewBinding.button.setOnClickListener {
            // The progress is shown before the request starts, and handleState hides it again
            // through clearErrors on every result.
            viewBinding.progress.visibility = View.VISIBLE
            // handleError receives whatever LoginViewModel reports for a requested password
            // change, and the view model decides what that flag changes.
            formViewModel.changePassword(
                oldPassword = viewBinding.oldPasswordField.text.toString(),
                newPassword = viewBinding.newPasswordField.text.toString(),
                newPasswordConfirm = viewBinding.confirmPasswordField.text.toString(),
                handleError = sessionViewModel.isPasswordChangeRequested(),
            )
        }
    }

    /**
     * handleState calls this first, so only the latest result's error stays visible. For example,
     * an OLD_PASSWORD error disappears when the next result is NEW_LENGTH.
     */
    private fun clearErrors() = with(viewBinding) {
        progress.visibility = View.GONE
        oldPasswordLayout.error = null
        newPasswordLayout.error = null
        confirmPasswordLayout.error = null
    }

    private fun handleState(state: PasswordChangeResult?) {
        clearErrors()
        // Each result sets at most one field error. A null state or any value not listed leaves
        // the form cleared with the progress hidden.
        when (state) {
            PasswordChangeResult.OLD_PASSWORD -> {
                viewBinding.oldPasswordLayout.error = TranslationRepository.translate("changepassword.form.old.password.empty")
            }

            PasswordChangeResult.NEW_PASSWORD -> {
                viewBinding.newPasswordLayout.error = TranslationRepository.translate("changepassword.form.new.password.empty")
            }
            PasswordChangeResult.NEW_LENGTH -> {
                viewBinding.newPasswordLayout.error = TranslationRepository.translate("changepassword.form.new.password.short")
            }
            PasswordChangeResult.NEW_INVALID -> {
                viewBinding.newPasswordLayout.error = TranslationRepository.translate("changepassword.form.new.password.characters")
            }
            PasswordChangeResult.NEW_CONFIRM -> {
                viewBinding.confirmPasswordLayout.error = TranslationRepository.translate("changepassword.form.confirm.password.empty")
            }
            PasswordChangeResult.CONFIRM_INVALID -> {
                viewBinding.confirmPasswordLayout.error = TranslationRepository.translate("changepassword.form.new.confirm.password.different")
            }
            // SUCCESS passes true, so OK in the dialog calls the listener. FAILURE passes false,
            // so OK only dismisses the dialog.
            PasswordChangeResult.SUCCESS -> {
                showResultDialog(TranslationRepository.translate("change.password.dialog.content.success"), true)
            }
            PasswordChangeResult.FAILURE -> {
                showResultDialog(TranslationRepository.translate("change.password.dialog.content.fail"), false)
            }
            // The request runs: the errors are cleared and the progress shows until its result.
            PasswordChangeResult.CLEAR_ALL -> {
                viewBinding.progress.visibility = View.VISIBLE
            }
            else -> {

            }
        }
    }

    private fun showResultDialog(text: String, isSuccess: Boolean) {
        // The event is tracked for both success and failure before the dialog opens.
        AnalyticsTracker.track(requireContext(), isButtonPressedEvent = true)
        // The new password is read from newPasswordField now, when the dialog opens, not when OK is
        // pressed.
        ChangePasswordDialog.show(
            text = text,
            setListener = isSuccess,
            newPassword = viewBinding.newPasswordField.text.toString(),
            listener = object : ChangePasswordListener {
                // This runs from the dialog's OK after a success. logout runs before login, so the
                // old session ends first. The username comes from this fragment's arguments and is
                // empty if none was given.
                override fun onPasswordChanged(newPassword: String) {
                    sessionViewModel.logout()
                    val username = arguments?.getString("username") ?: ""
                    sessionViewModel.login(username, newPassword, false)
                    MainNavigator.navigate(MainEvent.GoBack)
                }
            }
        )
        // The progress is hidden as soon as show returns, not when the dialog closes.
        viewBinding.progress.visibility = View.GONE
    }

    private fun populateTexts() = with(viewBinding) {
        label.text = TranslationRepository.translate("changepassword.form.description")
        oldPasswordField.hint = TranslationRepository.translate("changepassword.form.current.password.hint")
        newPasswordField.hint = TranslationRepository.translate("changepassword.form.new.password.hint")
        confirmPasswordField.hint = TranslationRepository.translate("changepassword.form.confirm.new.password.hint")
        button.text = TranslationRepository.translate("changepassword.form.change.password")
    }
}
