/*
 * Runs the SMS two-factor step of login. It reads the pending login's credentials and flags from
 * the fragment arguments, binds translated strings, and sends the entered code through the
 * LoginViewModel that it shares with the activity. Results come back as events observed in
 * observeState: a Completed result leads to continueToNextStep's navigation, and a Failed result's
 * code goes to handleResponse. Resends are held to a 20 second cooldown kept in lastResendTime,
 * and a visible progress view blocks a second submit while one is pending.
 */
package fortuna.vegas.android.presentation.login.tfa

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base.BaseFragment
import common.TwoFactorResult
import app.translations.cleanText
import app.config.ConfigurationRepository
import databinding.TwoFactorBinding
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.hideKeyboard
import kk.textValue
import dg.Credentials
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import redirect.RedirectViewModel
import app.res2.ButtonResources
import res.Drawables
import app.res2.ResourceIdsF
import ui.toolbar.ToolbarConfig
import viewmodel.LoginViewModel
import kotlin.math.min

class TwoFactorAuthenticationFragment : BaseFragment() {

    private var binding: TwoFactorBinding? = null

    // Shared with the hosting activity
    private val viewModel: LoginViewModel by activityViewModel()

    private val persistence: DataPersistence by inject()

    private val redirectViewModel: RedirectViewModel by viewModel()

    /* Used in updateTrustedDeviceUi() */
    private val settings: ConfigurationRepository by inject()

    /**
     * Set when the fragment is constructed, so the first resend is only allowed once more than 20
     * seconds have passed since then. canResendSms moves it forward on each allowed resend.
     */
    private var lastResendTime = SystemClock.elapsedRealtime()

    // Form state
    private var formState = Credentials("")
    /**
     * These flags default to false and are overwritten by readArguments when the view is created.
     */
    private var automaticLogin = false
    private var fingerprintEnabled = false
    private var showTrustedDevice = false

    override fun getState(): ToolbarConfig {
        return ToolbarConfig.SimpleConfig("2FA.screen.title".cleanText(), icon = Drawables.toolbarIcon)
    }

    override fun isFlagActive(): Boolean = false

    override fun isLoading(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TwoFactorBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    // Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first, because updateTrustedDeviceUi reads showTrustedDevice and the click
        // handlers read formState and the flags.
        readArguments()
        updateTrustedDeviceUi()
        bindStrings()
        adjustButtonPadding()
        bindClickListeners()
        observeState()
    }

    /**
     * Each event's content is taken through getContentIfNotHandled, and the progress view is
     * hidden before the result is dispatched. Any result other than Completed or Failed leaves the
     * screen as it is.
     */
    private fun observeState() {
        viewModel.getResultEvent().observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { result ->
                binding?.progressView?.visibility = View.GONE
                when (result) {
                    is TwoFactorResult.Completed -> continueToNextStep()
                    is TwoFactorResult.Failed -> handleResponse(result.code)
                    else -> Unit
                }
            }
        }
    }

    /**
     * The checkbox default is applied only when the arguments ask for the trusted device view. The
     * container's visibility depends only on the configuration flag.
     */
    private fun updateTrustedDeviceUi() {
        if (showTrustedDevice) {
            binding?.trustedDeviceView?.visibility = View.VISIBLE
            binding?.trustedDeviceCheckbox?.isChecked = settings.isTrustedDeviceDefault()
        }

        binding?.trustedDeviceContainer?.visibility =
            if (!settings.isTrustDeviceEnabled()) View.GONE else View.VISIBLE
    }

    /**
     * Sets the left padding to zero and reduces the bottom padding by 8 pixels from its current
     * value. For example, a bottom padding of 24 becomes 16.
     */
    private fun adjustButtonPadding() {
        binding?.smsCodeValue?.let { layout ->
            layout.setPadding(
                0,
                layout.paddingTop,
                layout.paddingRight,
                layout.paddingBottom - 8
            )
        }
    }

    private fun showResendResult(success: Boolean) {
        binding?.resendInfoBox?.apply {
            val color =
                if (success) ButtonResources.success
                else ButtonResources.error

            setBackgroundColor(resources.getColor(color, null))

            val messageKey = if (success) "2FA.info.success" else "2FA.info.fail"

            // Replaces "%d" with a space and the remaining seconds. Right after an allowed resend,
            // lastResendTime equals now, so the text shows 20. After a refused tap 5 seconds after
            // the last resend, it shows (20000 - 5000) / 1000 = 15.
            text = messageKey.cleanText()
                .replace("%d", " ${getRemainingSeconds()}", ignoreCase = false)

            visibility = View.VISIBLE
        }
    }

    // Seconds left of the 20 second resend cooldown, at least 1
    private fun getRemainingSeconds(): Int {
        val timeMillis = (SystemClock.elapsedRealtime() - lastResendTime)
        // Integer division truncates, so 500 ms left gives 0, which is raised to 1.
        val seconds = ((20000L - timeMillis) / 1000).toInt()
        return if (seconds < 1) 1 else seconds
    }

    private fun bindStrings() {
        binding?.apply {
            smsCodeLayout.hint = "2FA.smsCode.title".cleanText()
            submitButton.text = "2FA.auth.button".cleanText()
            titleText.text = "2FA.title".cleanText()
            descriptionText.text = "2FA.desc".cleanText()
            resendTitle.text = "2FA.resend.title".cleanText()
            resendButton.text = "2FA.resend.button".cleanText()
            supportButton.text = "2FA.contact.support".cleanText()
            resendWaitText.text = "2FA.wait.resend".cleanText()
            trustedDeviceText.text = "2FA.trust.device.text".cleanText()
        }
    }

    private fun bindClickListeners() {
        binding?.apply {
            submitButton.setOnClickListener { onSubmitClick(this, it) }
            resendButton.setOnClickListener { onResendRequested() }
            supportButton.setOnClickListener {
                MainNavigator.navigate(MainEvent.NavigateToScreen(ResourceIdsF.supportDestination, null))
            }
        }
    }

    private fun onSubmitClick(binding: TwoFactorBinding, view: View) {
        binding.resendInfoBox.visibility = View.GONE

        // Only the length is checked; any six characters pass this test.
        if (binding.smsCodeValue.textValue().length != 6) {
            this.binding?.smsCodeError?.apply {
                text = "2FA.smsCode.validation.fail".cleanText()
                visibility = View.VISIBLE
            }
            return
        }

        // A visible progress view means a submit is still pending, so repeated taps send nothing.
        if (this.binding?.progressView?.visibility == View.VISIBLE) return

        view.hideKeyboard()
        this.binding?.progressView?.visibility = View.VISIBLE
        this.binding?.smsCodeError?.visibility = View.GONE

        viewModel.submitSmsCode(
            smsCode = binding.smsCodeValue.textValue(),
            trustedDevice = binding.trustedDeviceCheckbox.isChecked,
            cacheKey = buildCacheKey()
        )
    }

    private fun proceedAfterLogin() {
        if (automaticLogin) {
            // The automatic path logs in with the stored username and the stored fingerprint
            // setting, not the form credentials.
            viewModel.login(Credentials(persistence.getUsername()), persistence.isFingerprintEnabled())
        } else {
            viewModel.dropTwoFactorStep()
            // dropTwoFactorStep must run before getPendingSteps is read. Only an empty list triggers a
            // fresh login with the form credentials.
            if (viewModel.getPendingSteps().isEmpty()) {
                viewModel.login(formState, fingerprintEnabled)
            } else {
                viewModel.setLoggedIn(true)
                MainNavigator.navigate(MainEvent.NavigateToHome)
            }
        }
    }

    // Helper to decide if resend is allowed (20 seconds cooldown)
    private fun canResendSms(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // The check is strict, so exactly 20000 ms is still refused. Calling this method has a
        // side effect: an allowed call resets the timer, so a second call right after it returns
        // false.
        val allowed = now - lastResendTime > 20_000
        if (allowed) lastResendTime = now
        return allowed
    }

    // Cache key of at most 35 characters built from the stored device id
    private fun buildCacheKey(): String {
        // The prefix is 5 characters, so at most 30 characters of the device id survive. A
        // 40-character id is cut to 35 characters in total.
        val base = "a.CA." + persistence.getDeviceId()
        return base.substring(0, min(base.length, 35))
    }

    // Handle incoming arguments
    private fun readArguments() {
        // Missing arguments give empty strings and false flags. The remember-login flag comes from
        // persistence, not from the arguments.
        val pass = arguments?.getString("password", "") ?: ""
        val user = arguments?.getString("username", "") ?: ""
        fingerprintEnabled = arguments?.getBoolean("fingerprint_enabled", false) ?: false
        showTrustedDevice = arguments?.getBoolean("show_trusted_device", false) ?: false
        automaticLogin = arguments?.getBoolean("automatic_login_two_factor", false) ?: false
        formState = Credentials(user, pass, persistence.isRememberLogin())
    }

    // Handle backend errors (401 / 409)
    private fun handleErrorCode(code: Int) {
        // Codes other than 409 and 401 are ignored here. A 409 shows the code error and focuses
        // the input; a 401 returns to login and carries the automatic login flag forward.
        when (code) {
            409 -> {
                binding?.smsCodeError?.apply {
                    text = "2FA.smsCode.fail".cleanText()
                    visibility = View.VISIBLE
                }
                binding?.smsCodeValue?.requestFocus()
            }
            401 -> MainNavigator.navigate(MainEvent.NavigateToScreen(ResourceIdsF.loginDestination, Bundle().apply {
                putBoolean("automatic_login_two_factor", automaticLogin)
            }))
        }
    }

    // Dispatch response
    private fun handleResponse(code: Int) {
        // Reached only from Failed results. A code of 200 still continues the login.
        if (code == 200) proceedAfterLogin() else handleErrorCode(code)
    }

    // Final navigation after successful 2FA
    private fun continueToNextStep() {
        // The automatic login check comes first and skips any redirect. A redirect opens its URL,
        // and its second callback falls back to GoBack.
        when {
            automaticLogin -> MainNavigator.navigateBack()
            redirectViewModel.hasRedirect() -> redirectViewModel.handleRedirect(
                { url -> MainNavigator.openUrl(url) },
                { MainNavigator.navigate(MainEvent.GoBack) }
            )
            else -> MainNavigator.navigate(MainEvent.GoBack)
        }
    }

    // Resend SMS logic with cooldown
    private fun onResendRequested() {
        val success = canResendSms()
        if (success) {
            binding?.smsCodeError?.visibility = View.GONE
            viewModel.resendSms(formState, fingerprintEnabled)
        }
        // The info box is shown whether or not the resend was allowed. A refused tap shows the
        // failure text with the seconds left.
        showResendResult(success)
    }
}
