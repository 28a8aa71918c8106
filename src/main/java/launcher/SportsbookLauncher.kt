package launcher

import account.AccountManager2
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import api.ClientService
import app.config.ConfigurationRepository
import app.res2.ResourceIdsF
import app.widget.config.CasinoTracker
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.data.model.TemporaryToken
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import analytics.ErrorLogger
import kk.extractTemporaryToken
import kk.handleApiResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import session.SessionManager

object SportsbookLauncher : KoinComponent {

	private val accountRepositoryLazy: Lazy<CasinoTracker> = inject()
	private val accountRepository: CasinoTracker
		get() = accountRepositoryLazy.value

	private val preferencesLazy: Lazy<DataPersistence> = inject()
	private val preferences: DataPersistence
		get() = preferencesLazy.value
	private val configLazy: Lazy<ClientService> = inject()
	private val config: ClientService
		get() = configLazy.value
	private val sessionServiceLazy: Lazy<SessionManager> = inject()
	private val sessionService: SessionManager
		get() = sessionServiceLazy.value

	private val settingsConfigLazy: Lazy<ConfigurationRepository> = inject()
	private val settingsConfig: ConfigurationRepository
		get() = settingsConfigLazy.value

	private val walletServiceLazy: Lazy<AccountManager2> = inject()
	private val walletService: AccountManager2
		get() = walletServiceLazy.value

	private val sportsbookContextLazy: Lazy<Context> = inject()
	private val context: Context
		get() = sportsbookContextLazy.value

	fun Context.findSportsbookIntent(url: String?): Intent? {
		// The default sportsbook package is used unless an override is configured.
		val packageName = if (settingsConfig.hasSportsbookPackageOverride())
			settingsConfig.getSportAppPackage()
		else
			"hr.psk.android"

		// Intent data is set only for a non-null url. Otherwise the app opens at its default
		// entry.
		return packageManager.getLaunchIntentForPackage(packageName)?.also {
			if (url != null) {
				it.data = Uri.parse(url)
			}
		}
	}

	private fun showUnavailableDialog() {
		MainNavigator.navigate(
			MainEvent.NavigateToScreen(ResourceIdsF.SPORTSBOOK_APP_UNAVAILABLE, null)
		)
	}

	private fun buildLoginUrl(
		url: String,
		username: String,
		token: String,
		timestamp: Long,
	): String {
		// Appends with "&" if the URL already has a query. Example: "x" becomes
		// "x?username=u&token=t&loginStartTimestamp=5000", while "x?a=1" becomes
		// "x?a=1&username=...".
		val separator = if (url.contains("?")) "&" else "?"
		return "$url${separator}username=$username&token=$token&loginStartTimestamp=$timestamp"
	}

	private fun openSportsbook(url: String?) {
		try {
			val intentOrNull = context.findSportsbookIntent(url)
			if (intentOrNull != null) {
				startSafely(context, intentOrNull)
			} else {
				showUnavailableDialog()
			}
		} catch (e: PackageManager.NameNotFoundException) {
			showUnavailableDialog()
		}
	}

	private fun startSafely(context: Context, intent: Intent) {
		try {
			context.startActivity(intent)
		} catch (e: Exception) {
			ErrorLogger.logError("Main Activity openSportsBook", intent.action.toString())
		}
	}

	fun launchSportsbookAsync(url: String?) {
		// Each call creates a new scope on the main dispatcher, not tied to any lifecycle.
		CoroutineScope(Dispatchers.Main).launch {
			// This default applies only on the logged-in SSO path. Every other path passes the
			// caller's url, which may be null.
			var finalUrl = url ?: "ftnhr://home"

			val username = preferences.getUsername()
			// getUserId gives when the login started, in seconds; times 1000 makes it milliseconds.
			// Logged out it is null, which falls back to 0 when the login URL is built.
			val loginStartTimestamp = sessionService.getUserId()?.toLong()?.times(1000)

			// Without SSO, no token request is made and the caller's url opens unchanged.
			if (!preferences.isSsoEnabled()) {
				openSportsbook(url)
				return@launch
			}

			config.fetchUrls(urlType = "sso_sportsbook").handleApiResult(
				onSuccess = { urls ->
					val temporaryToken = urls.urls?.url?.let { extractTemporaryToken(it) }

					if (preferences.isLoggedIn()) {
						// Without an extracted token, the URL opens with no login parameters.
						if (temporaryToken != null) {
							finalUrl = buildLoginUrl(
								finalUrl,
								username = username,
								token = temporaryToken,
								timestamp = loginStartTimestamp ?: 0
							)
						}
						openSportsbook(finalUrl)
					} else {
						// When logged out, the token is stored rather than added to the URL.
						if (temporaryToken != null) {
							walletService.saveTemporaryToken(
								TemporaryToken(temporaryToken, preferences.getUsername())
							)
						}
						openSportsbook(url)
					}
				},
				onFailure = {
					openSportsbook(url)
				}
			)
		}
	}
}
