/*
 * Idle and Loading frame a request. ServerError carries a possibly null error body, NetworkError
 * carries no data, and InfoMessage carries a possibly null text.
 */
package common

import fortuna.vegas.android.data.model.retrofit.response.error.ErrorResponse

/**
 * What the login screen shows for the login view model's latest step.
 */
sealed class LoginState {
    object Idle : LoginState()
    object Loading : LoginState()
    /** The next step waits in the navigation queue. */
    object Navigation : LoginState()
    data class ServerError(val error: ErrorResponse?) : LoginState()
    object NetworkError : LoginState()
    /** Start the biometric prompt of the stored login. */
    object FingerprintLogin : LoginState()
    /** The login is done: offer biometrics or go back. */
    object BiometricLogin : LoginState()
    data class InfoMessage(val message: String?) : LoginState()
}
