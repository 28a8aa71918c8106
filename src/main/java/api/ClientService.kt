package api

import android.content.Context
import android.os.Build
import app.config.ConfigurationRepository
import app.startup2.StartupSource
import eg.Session
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import kk.safeApiCall
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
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
    private val clientOverviewApi: ClientOverviewApi = retrofit.create(ClientOverviewApi::class.java)

    private val urlApi: UrlApi = retrofit.create(UrlApi::class.java)

    /**
     * The page of this URL type (deposit, chat, a game, ...) for the logged-in player.
     */
    suspend fun fetchUrls(urlType: String) = safeApiCall { clientOverviewApi.getUrlResponse(urlType) }

    suspend fun validateLogin(session: Session) = safeApiCall { clientApi.validateLogin(session, VALIDATE_LOGIN_PATH) }

    suspend fun sendContact(name: String, surname: String, login: String, email: String, subject: String, message: String) =
        safeApiCall {
            clientApi.sendMail(
                name.part(), surname.part(), login.part(), email.part(), subject.part(), message.part(),
                Build.VERSION.RELEASE.orEmpty().part(),
                context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty().part(),
                "${Build.MANUFACTURER} ${Build.MODEL}".part()
            )
        }

    private fun String.part() = toRequestBody("text/plain".toMediaType())

    private companion object {
        const val VALIDATE_LOGIN_PATH = "client/validateLogin"
    }

    /** The Exponea customer id stored for the logged-in player. */
    fun getCustomerId(): String? = persistence.getCustomerId()
}
