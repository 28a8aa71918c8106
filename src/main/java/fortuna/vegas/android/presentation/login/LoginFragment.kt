/*
 * Runs the login screen: it reads typed or stored credentials, hands them to the activity-scoped
 * LoginViewModel, and reacts to the one-shot LoginState values that view model publishes.
 * onViewCreated wires the listeners and the state observer before it tries biometric login, so the
 * resulting FingerprintLogin state reaches startBiometricLogin, whose success callback submits the
 * stored credentials. Navigation states pick the first pending NavigationEvent and route it
 * through MainNavigator, and onResume replays navigation flagged as pending.
 * requestLoginNavigation sets refreshPending, which onDestroy turns into a host refresh. Every
 * helper dereferences binding with !!, so they must only run between onCreateView and onDestroy.
 */
package fortuna.vegas.android.presentation.login

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.AnalyticsTracker
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import app.ui.base.BaseFragment
import biometric.BiometricAuthViewModel
import com.google.android.material.snackbar.Snackbar
import common.LoginState
import common.NavigationEvent
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.translations.cleanText
import app.config.ConfigurationRepository
import databinding.LoginBinding
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.data.model.retrofit.response.error.ErrorResponse
import fortuna.vegas.android.presentation.dialogs.InfoDialog
import fortuna.vegas.android.presentation.dialogs.LoginErrorDialog
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import fortuna.vegas.android.presentation.termsandconditions.TermsAndConditionsDialog
import kk.clearField
import fortuna.vegas.android.utils.enums.OpenLoginEnum
import kk.getTrimmedText
import kk.validateField
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import fortuna.vegas.android.R
import ui.toolbar.ToolbarConfig
import app.translations.TranslationRepository
import ui.FragmentParcelable
import viewmodel.LoginViewModel
import java.util.concurrent.Executors

class LoginFragment : BaseFragment(), FragmentParcelable {
    /**
     * Set in onCreateView and cleared only in onDestroy; any helper called outside that window
     * throws on the !! dereference.
     */
    private var binding: LoginBinding? = null
    /**
     * Scoped to the activity, so login state, saved credentials and pending navigation outlive
     * this fragment and its view.
     */
    private val loginViewModel: LoginViewModel by activityViewModel()
    private val biometricAuth: BiometricAuthViewModel by viewModel()
    /**
     * Only requestLoginNavigation sets this, and onDestroy reads it to decide whether the host
     * gets a refresh.
     */
    private var refreshPending = false
    private val configurationRepository: ConfigurationRepository by inject()
    private val dataPersistence: DataPersistence by inject()
    /**
     * Nullable because arguments may be absent; the login button and the main-screen bundle both
     * treat null as false.
     */
    private var fingerprintEnabled:Boolean? = false
    companion object {
        /**
         * setPadding takes raw pixels, so this is eight pixels regardless of screen density.
         */
        private const val PADDING_OFFSET = 8
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LoginBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
        // The host refresh runs only after a successful login has already asked to go back, and
        // never for a plain exit from the screen.
        if(refreshPending) {
            requestHostRefresh()
        }
    }

    override fun onResume() {
        super.onResume()
        // Texts are reapplied on every resume, so translations that change while the screen is
        // hidden still appear.
        setLocalizedTexts()

        // A navigation that arrived while the screen was not resumed is replayed here; the flag is
        // cleared first so the event is handled once.
        if (loginViewModel.hasPendingNavigation()) {
            loginViewModel.setPendingNavigation(false)
            handleNavigationEvent()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.trackScreen(activity,"login")
        // getBoolean yields false when the key is missing, so the value is null only when the
        // fragment has no arguments at all.
        fingerprintEnabled = arguments?.getBoolean("fingerprint_enabled")
        adjustFieldPadding()
        setupClickListeners()
        observeLoginState()
        checkRememberMe()
        fillSavedUsername()
        setupBiometricButton()
        // buildArguments stores an OpenLoginEnum here; a null openFlow reads back as null and no
        // info text is shown.
        arguments?.getSerializable("login_open_flow")?.let {
            showOpenFlowInfo(it as OpenLoginEnum)
        }
        // Runs last, after observeLoginState, so the FingerprintLogin state this may trigger
        // already has an observer.
        attemptBiometricLogin()
    }

    private fun adjustFieldPadding() {
        // Zeroes the left padding and trims the bottom, for example bottom 24 becomes 16; it runs
        // once per created view, on a freshly inflated binding, so the offset does not accumulate.
        with (binding!!.loginUsername) {
            setPadding(
                0,
                paddingTop,
                paddingRight,
                paddingBottom - PADDING_OFFSET,
            )
        }
        with (binding!!.loginPassword) {
            setPadding(
                0,
                paddingTop,
                paddingRight,
                paddingBottom - PADDING_OFFSET,
            )
        }
    }

    private fun attemptBiometricLogin() {
        // Only asks the view model; the prompt itself opens when the FingerprintLogin state comes
        // back through observeLoginState.
        if (dataPersistence.isFingerprintEnabled()) {
            loginViewModel.requestFingerprintLogin()
        }
    }

    private fun startBiometricLogin() {
        // canAuthenticate is null when the fragment has no context, and null is not
        // BIOMETRIC_SUCCESS, so that case also shows the disabled dialog.
        val canAuthenticate = context?.let { BiometricManager.from(it) }
            ?.canAuthenticate(BIOMETRIC_STRONG or DEVICE_CREDENTIAL)
        if (canAuthenticate != BiometricManager.BIOMETRIC_SUCCESS) {
            FingerprintDisabledDialog.show()
        }
        else {
            val biometricPrompt = BiometricPrompt(
                this,
                Executors.newSingleThreadExecutor(),
                object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        super.onAuthenticationError(errorCode, errString)
                        //Could not authenticate
                        Log.d("BIOMETRIC_LOG", "An unrecoverable error occurred")
                        // After an unrecoverable error the biometric button reappears, and its
                        // click listener reruns attemptBiometricLogin as a retry.
                        activity?.runOnUiThread { binding!!.biometricButton.root.visibility = View.VISIBLE }
                    }

                    // A rejected finger does not end the prompt; the user can try again, so the
                    // screen is left unchanged.
                    override fun onAuthenticationFailed() {
                        super.onAuthenticationFailed()
                        //Fingerprint not recognised
                        Log.d("BIOMETRIC_LOG", "Fingerprint not recognised")
                    }

                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                        activity?.runOnUiThread {
                            // The button is hidden and the stored username and saved password are
                            // sent together with the current state of the keep-logged switch.
                            binding!!.biometricButton.root.visibility = View.GONE
                            loginViewModel.loginWithStoredCredentials(
                                true,
                                dataPersistence.getUsername(),
                                loginViewModel.getSavedPassword(),
                                binding!!.keepLoggedSwitch.isChecked,
                                true,
                            )
                        }
                        // These two lines run on the executor thread, possibly before the posted
                        // UI block has executed.
                        Log.d("BIOMETRIC_LOG", "Fingerprint recognised successfully")
                        AnalyticsTracker.trackEvent("login_biometrics")
                    }
                },
            )
            val translationRepository = TranslationRepository
            // Only the title falls back to a string resource when the translation is empty; the
            // description and cancel texts are used as returned.
            val promptTitle = translationRepository.translate("biometric.login.title").ifEmpty {
                requireContext().getString(R.string.biometricLoginTitle)
            }
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(promptTitle)
                .setDescription(translationRepository.translate("biometric.login.description"))
                .setNegativeButtonText(translationRepository.translate("biometric.login.cancel"))
                .build()
            biometricPrompt.authenticate(promptInfo)
        }
    }

    private fun checkRememberMe() {
        // Called after setupClickListeners, so the checked-change listener is already attached and
        // pushes true to the view model whenever the switch changes state.
        binding!!.keepLoggedSwitch.isChecked = true
    }

    private fun handleFingerprintLogin() {
        if (biometricAuth.isAvailable()) {
            // When the extra check is available, it receives a URL opener and
            // requestLoginNavigation as the callback for leaving the screen; otherwise the screen
            // leaves directly.
            biometricAuth.verifyWithFallback({ url: String -> MainNavigator.openUrl(url) }, ::requestLoginNavigation)
        } else {
            requestLoginNavigation()
        }
        // Registered in both branches, with requestHostRefresh as the callback.
        configurationRepository.whenLoggedTimeDialog(::requestHostRefresh)
    }

    private fun setupBiometricButton() {
        binding!!.apply {
            biometricButton.titleText.text = cleanText("biometric.button.title")
            biometricButton.bodyText.text = cleanText("biometric.button.body")
            biometricButton.root.setOnClickListener {
                // Reruns the same persistence check as on startup rather than opening the prompt
                // directly.
                attemptBiometricLogin()
            }
        }
    }

    private fun showOpenFlowInfo(openFlow: OpenLoginEnum) {
        // Only the favorites and games flows show an info text; every other value leaves the
        // screen unchanged.
        when (openFlow) {
            OpenLoginEnum.FROMFAVORITES -> showInfoText(TranslationRepository.translate("login.infotext.favorites"))
            OpenLoginEnum.FROMGAMES -> showInfoText(TranslationRepository.translate("login.infotext.games"))
            else -> {}
        }
    }

    private fun navigateToUrl(url:String) {
        MainNavigator.navigate(MainEvent.OpenUrl(url))
    }

    private fun setupClickListeners() {
        binding!!.apply {
            loginButton.setOnClickListener {
                clearField(loginPassword)
                // A missing fingerprint argument counts as false.
                submitLogin(fingerprintEnabled ?: false)
            }
            registerButton.setOnClickListener {
                AnalyticsTracker.trackEvent("registration_button_click")
                navigateToUrl(configurationRepository.getRegistrationUrl())
            }
            // Each toggle goes to the view model at once, independent of any login submission.
            keepLoggedSwitch.setOnCheckedChangeListener { _, isChecked ->
                loginViewModel.setKeepLoggedIn(isChecked)
            }
            forgotPasswordButton.setOnClickListener {
                navigateToUrl(configurationRepository.getForgotPasswordUrl())
            }
        }
    }

    private fun fillSavedUsername() {
        binding!!.loginUsername.setText(loginViewModel.getSavedUsername())
    }

    private fun showLoginErrorDetails(error: ErrorResponse?) {
        binding!!.apply{
            // The progress indicator is hidden even when error is null, in which case nothing else
            // is shown.
            progressIndicator.visibility = View.GONE
            error?.let {
                // Errors that carry a redirect open a dialog with the URL; all others appear
                // inline under the form.
                if(it.isShowRedirect) {
                    LoginErrorDialog.show(it.errorMessages, it.redirectUrl)
                } else {
                    errorText.text = it.errorMessages
                    errorText.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun observeLoginState() {
        // The observer is bound to the view lifecycle, and a null value or a null from
        // getContentIfNotHandled is ignored.
        loginViewModel.getLoginState().observe(viewLifecycleOwner) {
            it?.getContentIfNotHandled()?.let{ state ->
                when(state) {
                    is LoginState.Navigation -> handleNavigationEvent()
                    is LoginState.ServerError -> showLoginErrorDetails(state.error)
                    is LoginState.NetworkError -> showNetworkError()
                    is LoginState.FingerprintLogin -> startBiometricLogin()
                    is LoginState.BiometricLogin -> handleFingerprintLogin()
                    is LoginState.Loading -> showProgress()
                    is LoginState.InfoMessage -> showInfoDialog(state.message)
                    is LoginState.Idle -> {}
                }
            }
        }
    }

    private fun showInfoDialog(message: String?) {
        // Hidden first, because an info message ends the loading shown by the Loading state.
        binding!!.progressIndicator.visibility = View.GONE
        InfoDialog.show(TranslationRepository.translate("player.message.dialog.title"),
            message.orEmpty(), TranslationRepository.translate("player.message.dialog.ok.button"))
    }

    private fun handleNavigationEvent() {
        // Only the first queued event is routed, and the list is not changed here; an empty list
        // resets navigation instead.
        val navigationEvent = loginViewModel.getNavigationEvents().firstOrNull()
        if(navigationEvent == null) {
            loginViewModel.resetNavigation()
            return
        }
        when (navigationEvent) {
            is NavigationEvent.NavigateMain -> navigateToMainWithCredentials(navigationEvent.showTrustedDevice)
            is NavigationEvent.NavigateWithUsername -> navigateWithUsername()
            is NavigationEvent.ShowTerms -> showTermsAndConditions(navigationEvent.url, navigationEvent.title)
            is NavigationEvent.NavigateMobileVerification -> navigateToMobileVerification(navigationEvent.startVerification)
        }
    }

    private fun navigateWithUsername() {
        MainNavigator.navigate(
            MainEvent.NavigateToScreen(
                R.id.usernameScreen,
                Bundle().apply { putString("username", binding!!.loginUsername.text?.toString()) }
            )
        )
    }

    private fun showInfoText(text: String) {
        binding!!.infoText.apply {
            visibility = View.VISIBLE
            this.text = text
        }
    }

    override fun onRetry() {
        // Resubmits the typed fields with false, then routes whatever navigation event is already
        // queued without waiting for a new state.
        loginViewModel.loginWithCredentials(binding!!.loginUsername.text.toString(),
            binding!!.loginPassword.text.toString(), false)
        handleNavigationEvent()
    }

    private fun setLocalizedTexts() {
        with(binding!!) {
            loginUsernameTextInputLayout.hint = TranslationRepository.translate("username")
            loginPasswordTextInputLayout.hint = TranslationRepository.translate("password")
            keepLoggedLabel.text = TranslationRepository.translate("login.keep.logged")
            loginButton.text = TranslationRepository.translate("login")
            registerButton.text = TranslationRepository.translate("register")
            forgotPasswordButton.text = TranslationRepository.translate("login.forgot.password")
            biometricTitle.text = TranslationRepository.translate("biometric.button.title")
            biometricBody.text =
                TranslationRepository.translate("biometric.button.body")
        }
    }

    private fun showNetworkError() {
        // Anchored to the password layout, so the snackbar appears near the form.
        Snackbar.make(
            binding!!.loginPasswordTextInputLayout,
            TranslationRepository.translate("login.network.error"),
            Snackbar.LENGTH_LONG,
        ).show()
        // The progress indicator is hidden after the snackbar, ending the loading state.
        binding!!.progressIndicator.visibility = View.GONE
    }

    private fun navigateToMobileVerification(phoneVerificationStarted: Boolean) {
        val params = Bundle().apply {
            // Unlike the main-screen bundle, these values are not trimmed.
            putString("username", binding!!.loginUsername.text.toString())
            putString("password", binding!!.loginPassword.text.toString())
            putBoolean("start_mobile_phone_verification", phoneVerificationStarted)
        }
        MainNavigator.navigate(
            MainEvent.NavigateToScreen(
                R.id.mobileVerificationScreen,
                params
            )
        )
    }

    private fun showProgress() {
        binding!!.progressIndicator.visibility = View.VISIBLE
        binding!!.errorText.visibility = View.GONE
    }

    private fun showTermsAndConditions(url: String, title: String) {
        binding!!.progressIndicator.visibility = View.GONE
        TermsAndConditionsDialog.show(url, title, this)
    }

    private fun submitLogin(fingerPrintEnabled: Boolean) {
        with (binding!!) {
            // Both fields are validated before the check, so both can show their error at the same
            // time instead of stopping at the first.
            val validUsername = validateField(loginUsername, loginUsernameTextInputLayout, TranslationRepository.translate("login.empty.username"))
            val validPass = validateField(loginPassword, loginPasswordTextInputLayout, TranslationRepository.translate("login.empty.password"))
            if (validUsername && validPass) {
                loginViewModel.login(
                    fingerPrintEnabled,
                    binding!!.loginUsername.text.toString(),
                    binding!!.loginPassword.text.toString(),
                    binding!!.keepLoggedSwitch.isChecked
                )
            }
        }
    }

    private fun navigateToMainWithCredentials(showTrustedDevice: Boolean?) {
        val params = Bundle().apply {
            // Trimmed here, while the mobile verification bundle passes the raw text.
            putString("password", getTrimmedText(binding!!.loginPassword))
            putString("username", getTrimmedText(binding!!.loginUsername))
            putBoolean("fingerprint_enabled", fingerprintEnabled ?: false)
            putBoolean("show_trusted_device", showTrustedDevice ?: false)
        }
        MainNavigator.navigate(MainEvent.NavigateToScreen(R.id.mainScreen, params))
    }

    override fun getState(): ToolbarConfig {
        // The toolbar title is translated each time the host asks for the state.
        return ToolbarConfig.SimpleConfig(TranslationRepository.translate("login"))
    }

    override fun isFlagActive(): Boolean = false

    override fun isLoading(): Boolean = false

    /**
     * Uses the same keys that onViewCreated reads, so a bundle built here round-trips the
     * fingerprint flag and the open flow.
     */
    fun buildArguments(startWithFingerprint: Boolean, openFlow: OpenLoginEnum? = null): Bundle {
        return Bundle().apply {
            putBoolean("fingerprint_enabled", startWithFingerprint)
            putSerializable("login_open_flow", openFlow)
        }
    }

    // Navigates back and asks the host to refresh once this fragment is destroyed
    private fun requestLoginNavigation() {
        // Dialogs the login opened over this screen (the player message, consent, bonus) stay until
        // the player closes them; the screen goes back once it is on top again.
        val entry = findNavController().getBackStackEntry(R.id.loginFragment)
        // withResumed suspends until the entry is resumed, so GoBack runs only once the player has
        // closed the dialogs above it.
        entry.lifecycleScope.launch(Dispatchers.Main) { entry.withResumed { MainNavigator.navigate(MainEvent.GoBack) } }
        // The refresh is deferred to onDestroy through refreshPending rather than run here.
        refreshPending = true
    }
}
