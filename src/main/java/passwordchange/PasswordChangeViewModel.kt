/*
 * Validates a password-change form and, when every check passes, sends the change request,
 * reporting each outcome as a PasswordChangeResult value on the observable result. changePassword
 * runs the checks on the calling thread and stops at the first failure. Only a fully valid form
 * reaches requestPasswordChange, which runs on the IO dispatcher and maps the ApiResult to SUCCESS
 * or FAILURE.
 */
package passwordchange

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ClientService
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import kk.ApiResult
import kk.handleApiResult
import kk.isValidPassword
import kk.postOrSetValue
import fortuna.vegas.android.data.model.retrofit.response.error.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import requests.PasswordChangeRequest

class PasswordChangeViewModel(
    private val clientService: ClientService
) : ViewModel() {
    /**
     * Observers get one value per check or request outcome; the request path updates it from an IO
     * thread through postOrSetValue.
     */
    val result = MutableLiveData<PasswordChangeResult>()

    fun changePassword(
        oldPassword: String,
        newPassword: String,
        newPasswordConfirm: String,
        handleError: Boolean
    ) {
        // Checks run top to bottom and only the first match is posted, so a new password of
        // "abc12" posts NEW_LENGTH and isValidPassword is never called for it.
        when {
            oldPassword.isEmpty() -> result.postOrSetValue(PasswordChangeResult.OLD_PASSWORD)
            newPassword.isEmpty() -> result.postOrSetValue(PasswordChangeResult.NEW_PASSWORD)
            newPassword.length < 8 -> result.postOrSetValue(PasswordChangeResult.NEW_LENGTH)
            !isValidPassword(newPassword) -> result.postOrSetValue(PasswordChangeResult.NEW_INVALID)
            newPasswordConfirm.isEmpty() -> result.postOrSetValue(PasswordChangeResult.NEW_CONFIRM)
            newPassword != newPasswordConfirm -> result.postOrSetValue(PasswordChangeResult.CONFIRM_INVALID)

            else -> {
                // CLEAR_ALL is posted before the request starts, so observers see it ahead of the
                // SUCCESS or FAILURE posted later from the coroutine.
                result.postOrSetValue(PasswordChangeResult.CLEAR_ALL)
                requestPasswordChange(oldPassword, newPassword, handleError)
            }
        }
    }

    private fun requestPasswordChange(
        oldPassword: String,
        newPassword: String,
        handleError: Boolean
    ) = viewModelScope.launch(Dispatchers.IO) {
            val parameters = PasswordChangeRequest.passwordChangeVerification(oldPassword, newPassword)
            val response = clientService.passwordChange(parameters)

            // An error with no message body posts FAILURE directly, as does a NoConnection result;
            // a parsed 409 with handleError false also ends in FAILURE.
            if (response is ApiResult.Error) {
                response.message?.let { errorBody ->
                    try {
                        val gson = GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                            .create()

                        // A 409 status counts as success when the caller asked for it
                        val errorResponse = gson.fromJson(errorBody, ErrorResponse::class.java)
                        if (errorResponse.status == 409 && handleError) {
                            result.postOrSetValue(PasswordChangeResult.SUCCESS)
                        } else {
                            result.postOrSetValue(PasswordChangeResult.FAILURE)
                        }
                    } catch (ex: Exception) {
                        // An unreadable error body is only logged and counts as a failure.
                        ex.printStackTrace()
                        result.postOrSetValue(PasswordChangeResult.FAILURE)
                    }
                } ?: result.postOrSetValue(PasswordChangeResult.FAILURE)
            } else if (response is ApiResult.NoConnection) {
                result.postOrSetValue(PasswordChangeResult.FAILURE)
            }

            // Reached for every response after the branches above; the lambda passed here posts
            // SUCCESS, and handleApiResult decides whether it runs.
            response.handleApiResult({
                result.postOrSetValue(PasswordChangeResult.SUCCESS)
            })
    }
}
