/*
 * isAvailable asks the platform whether strong biometrics can be used now. verifyWithFallback
 * settles the stored password and any pending web redirect before handing control back to the
 * caller.
 */
package biometric

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.lifecycle.ViewModel
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import redirect.PendingRedirect

/**
 * The end of a login on a device with biometrics: a page that waited for the login (an http URL
 * of [PendingRedirect]) opens before the login screen closes.
 */
class BiometricAuthViewModel(
    private val context: Context,
    private val persistence: DataPersistence,
) : ViewModel() {

    fun isAvailable(): Boolean =
        BiometricManager.from(context).canAuthenticate(BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS

    fun verifyWithFallback(openUrl: (String) -> Unit, fallback: () -> Unit) {
        // Without fingerprint login enabled, any stored password is cleared.
        if (!persistence.isFingerprintEnabled()) persistence.savedPassword = null
        // Only targets that start with http, https included, are taken and opened; any other
        // target stays pending.
        PendingRedirect.target?.takeIf { it.startsWith("http") }?.let {
            PendingRedirect.take()
            openUrl(it)
        }
        // Runs in every case, after the redirect if there was one.
        fallback()
    }
}
