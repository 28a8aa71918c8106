/*
 * Shows a screen saying two-factor sign-in is blocked, with translated texts and a button that
 * opens the contact support screen. The binding exists only between onCreateView and
 * onDestroyView. onViewCreated reads the automatic-login argument, and back handling later uses
 * it.
 */
package fortuna.vegas.android.presentation.login.tfa

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base.BaseFragment
import ui.binding.TwoFactorBlockedBinding
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import res.Drawables
import res.Ids
import app.translations.cleanText as clean
import ui.toolbar.ToolbarConfig

class TwoFactorBlockedFragment : BaseFragment() {
    private var binding: TwoFactorBlockedBinding? = null
    override fun isLoading() = false
    override fun isFlagActive() = false
    override fun getState(): ToolbarConfig = ToolbarConfig.SimpleConfig(
        title = "2FA.blocked.screen.title".clean(),
        icon = Drawables.toolbarIcon,
    )

    /**
     * Set in onViewCreated from the fragment arguments. It stays false when the arguments or the
     * key are absent.
     */
    private var automaticLogin: Boolean = false
    /**
     * Navigates on its own and always returns true: with automatic login it calls navigateBack,
     * otherwise it sends a GoBack event.
     */
    override fun canGoBack(): Boolean {
        if (automaticLogin) {
            MainNavigator.navigateBack()
        } else {
            MainNavigator.navigate(MainEvent.GoBack)
        }
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = TwoFactorBlockedBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so no destroyed views are held. Later binding accesses use safe calls and do
        // nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        automaticLogin = arguments?.getBoolean("automatic_login_two_factor", false) ?: false
        bindTexts()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding?.supportButton?.setOnClickListener {
            openSupport(it)
        }
    }

    private fun openSupport(view: View?) {
        // The clicked view is ignored, and the support screen is opened with null extra data.
        MainNavigator.navigate(MainEvent.NavigateToScreen(Ids.contactSupport, null))
    }

    private fun bindTexts() {
        binding?.let {
            binding?.title?.text = "2FA.blocked.title".clean()
            binding?.desc?.text = "2FA.blocked.desc".clean()
            binding?.contactSupportDesc?.text =
                "2FA.blocked.contact.support.desc".clean()
            binding?.supportButton?.text = "2FA.contact.support".clean()
        }
    }
}
