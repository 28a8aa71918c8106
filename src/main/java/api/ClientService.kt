/*
 * Wraps the player's backend calls, each in safeApiCall; callers unpack the result with
 * handleApiResult, as AccountViewModel does for fetchUrls. Most calls go through ClientApi. URL,
 * overview, consent and message calls use a ClientOverviewApi created from the injected Retrofit.
 * Login and logout read their endpoints from the configuration, while validation and activity use
 * fixed paths. The contact form adds the OS release, the app version name and the device model to
 * the user's fields.
 */
package api

import android.content.Context
import android.os.Build
import app.config.ConfigurationRepository
import app.api.TwoFactorRequest
import app.startup2.StartupSource
import dg.Credentials
import eg.Session
import eg.SessionRequests
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import kk.safeApiCall
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import requests.PasswordChangeRequest
import retrofit2.Retrofit

/**
 * The player's calls: session, page URLs and contact, over the client APIs.
 */
class ClientService(
    private val clientApi: ClientApi,
    private val persistence: DataPersistence,
    retrofit: Retrofit,
    private val configurationRepository: ConfigurationRepository,
    private val startupSource: StartupSource,
    private val context: Context
) {
    /**
     * Created once per service from the injected Retrofit instance.
     */
    private val clientOverviewApi: ClientOverviewApi = retrofit.create(ClientOverviewApi::class.java)


    /**
     * The page of this URL type (deposit, chat, a game, ...) for the logged-in player.
     */
    suspend fun fetchUrls(urlType: String) = safeApiCall { clientOverviewApi.getUrlResponse(urlType) }

    suspend fun validateLogin(session: Session) = safeApiCall { clientApi.validateLogin(session, VALIDATE_LOGIN_PATH) }

    suspend fun sendContact(name: String, surname: String, login: String, email: String, subject: String, message: String) =
        safeApiCall {
            // Each field is sent as its own text/plain part. A null OS release or version name is
            // sent as an empty string.
            clientApi.sendMail(
                name.part(), surname.part(), login.part(), email.part(), subject.part(), message.part(),
                Build.VERSION.RELEASE.orEmpty().part(),
                context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty().part(),
                "${Build.MANUFACTURER} ${Build.MODEL}".part()
            )
        }

    /**
     * Turns a string into a text/plain request body for the multipart contact form.
     */
    private fun String.part() = toRequestBody("text/plain".toMediaType())

    /**
     * The login URL is read from the configuration on every call, so a changed configuration
     * applies to the next login.
     */
    suspend fun login(credentials: Credentials) =
        safeApiCall { clientApi.login(credentials, configurationRepository.getPasLoginUrl()) }

    suspend fun logout(credentials: Credentials) =
        safeApiCall { clientApi.logout(credentials, configurationRepository.getPasLogoutUrl()) }

    /**
     * Reports the time since the player's last action, in milliseconds, to the fixed activity
     * path.
     */
    suspend fun sendActivity(millisFromLastAction: Int) =
        safeApiCall { clientApi.sendActivity(ACTIVITY_PATH, millisFromLastAction) }

    suspend fun getClientOverview() = safeApiCall { clientOverviewApi.getClientOverview() }

    suspend fun submitSmsCode(code: String, trustedDevice: Boolean, cacheKey: String) =
        safeApiCall { clientApi.verifyTwoFactor(TwoFactorRequest(code, trustedDevice, cacheKey)) }

    suspend fun resendSms(credentials: Credentials) = safeApiCall { clientApi.resendTwoFactor(credentials) }

    suspend fun passwordChange(parameters: PasswordChangeRequest) = safeApiCall { clientApi.changePassword(parameters) }

    /**
     * Lets the request object pick which of the two APIs it calls.
     */
    suspend fun <T> execute(request: SessionRequests<T>) = safeApiCall { request.call(clientApi, clientOverviewApi) }

    /**
     * The boolean is sent as the string "ACCEPTED" or "REJECTED".
     */
    suspend fun setConsent(accepted: Boolean, clientId: Int, username: String) =
        safeApiCall { clientOverviewApi.setConsent(if (accepted) "ACCEPTED" else "REJECTED", clientId, username) }

    /**
     * Requests bonus and login messages together in one call.
     */
    suspend fun getWaitingMessages() =
        safeApiCall { clientOverviewApi.getWaitingMessages(BONUS_MESSAGE_TYPE, LOGIN_MESSAGE_TYPE) }

    suspend fun submitBonus(bonusIdentifier: String, accept: Boolean) =
        safeApiCall { clientApi.submitBonus(bonusIdentifier, accept) }

    private companion object {
        const val VALIDATE_LOGIN_PATH = "client/validateLogin"
        const val ACTIVITY_PATH = "client/activity"
        const val BONUS_MESSAGE_TYPE = "BONUS"
        const val LOGIN_MESSAGE_TYPE = "LOGIN"
    }

    /** The Exponea customer id stored for the logged-in player. */
    fun getCustomerId(): String? = persistence.getCustomerId()
}
