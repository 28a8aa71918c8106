/*
 * Runs the mobile phone verification step of login. The user types a code, and submitting it sends
 * a verification request from a coroutine on the main thread. An error answer is parsed for its
 * status: a 401 navigates back, and any other status shows a not-verified dialog. On success the
 * step is dropped from the shared LoginViewModel and login is repeated with the credentials passed
 * in the arguments. When an arguments flag asks for it, the view model starts verification as soon
 * as the view exists.
 */
package fortuna.vegas.android.presentation.mobileverification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base.BaseFragment
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import eg.SessionRequests
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.data.model.retrofit.response.error.ErrorResponse
import fortuna.vegas.android.presentation.main.MainNavigator
import fortuna.vegas.android.utils.ErrorDialog
import app.translations.TranslationRepository
import kk.ApiResult
import app.translations.cleanText
import kk.handleApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import api.ClientService
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import ui.toolbar.ToolbarConfig
import ui.binding.InputFormBinding
import viewmodel.LoginViewModel

class MobileVerificationFragment : BaseFragment() {

    private var _binding: InputFormBinding? = null
    /**
     * Valid between onCreateView and onDestroy, which clears the backing field; reading it outside
     * that span throws.
     */
    private val binding get() = _binding!!


    override fun isLoading(): Boolean
        = true

    override fun getState(): ToolbarConfig = ToolbarConfig.SimpleConfig(TranslationRepository.translate("mobile.vefification.fragment.title"))

    override fun isFlagActive(): Boolean = false

    // Shared with the hosting activity
    private val viewModel: LoginViewModel by activityViewModel()

    private val api: ClientService by inject()
    private val dataPersistence: DataPersistence by inject()

    /**
     * Main dispatcher, so the dialog and navigation calls in verifyMobile run on the UI thread.
     * Cancelled in onDestroy, so a request still running shows and navigates nothing afterwards.
     */
    private val coroutineScope = CoroutineScope(Job() + Dispatchers.Main)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = InputFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineScope.cancel()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyTexts()

        bindClickListeners()
        autoVerifyIfRequested()
    }

    private fun bindClickListeners() {
        binding.submitButton.setOnClickListener {
            onVerifyClicked(it)
        }
    }

    private fun onVerifyClicked(view: View) {
        // The code is read when the click happens, before the coroutine starts, so the request
        // uses the text as it was at that moment.
        val code = binding.inputField.text.toString()
        coroutineScope.launch {
            verifyMobile(code)
        }
    }

    /**
     * Handles the result in two passes: error bodies are inspected first, then handleApiResult
     * handles success and no-connection on the same result.
     */
    private suspend fun verifyMobile(code: String) {
        val result = api.execute(SessionRequests.mobilePhoneVerification(code))
        if (result is ApiResult.Error) {
            // A null error body skips parsing entirely, so such an error gets no dialog from this
            // branch.
            result.message?.let { errorBody ->
                val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create()
                try {
                    val errorMessage: ErrorResponse = gson.fromJson(errorBody, ErrorResponse::class.java)
                    // Only status 401 navigates back without a message; any other parsed status,
                    // for example 400, shows the not-verified dialog.
                    if (errorMessage.status == 401){
                        MainNavigator.navigateBack()
                    }else{
                        ErrorDialog.show(cleanText("mobile.vefification.not.verified"))
                    }
                }catch (ex: Exception){
                    ex.printStackTrace()
                }
            }
        }
        // On success, clears the busy flag, drops the verification step, navigates back and logs
        // in again with resetAttempt set. Username and password come from the arguments, and each
        // becomes an empty string when absent.
        result
            .handleApiResult(
                onSuccess = {
                    dataPersistence.setBusy(false)
                    viewModel.dropMobileVerificationStep()

                    MainNavigator.navigateBack()

                    val userName = arguments?.getString("username") ?: ""
                    val password = arguments?.getString("password") ?: ""
                    viewModel.login(
                        userName = userName,
                        password = password,
                        autoLogin = false,
                        resetAttempt = true
                    )
                },
                // Without an answer there is no error body, so the default error is shown.
                onNoConnection = {
                    ErrorDialog.show(cleanText("default.error.message"))
                }
            )
    }

    private fun applyTexts() {
        binding.errorText.text = TranslationRepository.translate("mobile.vefification.fragment.description")
        binding.inputField.hint = TranslationRepository.translate("mobile.vefification.fragment.enter.code")
        binding.submitButton.text = TranslationRepository.translate("mobile.vefification.fragment.verify")
    }

    private fun autoVerifyIfRequested() {
        // The comparison with true yields false when arguments are null or the key is missing, so
        // auto-verification runs only on an explicit true.
        val shouldAutoVerify = arguments?.getBoolean("start_mobile_phone_verification") == true
        if (shouldAutoVerify) {
            viewModel.startMobileVerification()
        }
    }
}
