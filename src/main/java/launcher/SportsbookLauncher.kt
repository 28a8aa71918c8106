/*
 * Opens the sportsbook app, optionally on a given URL, and when SSO is enabled first fetches a
 * sportsbook SSO URL to pull a temporary token from it. launchSportsbookAsync is the entry point
 * and runs on the main dispatcher. A logged-in user gets the token appended as login query
 * parameters. A logged-out user has the token stored in TemporaryTokenStore and the plain URL
 * opened. Every path ends in openSportsbook, which starts the resolved launch intent or shows the
 * unavailable screen.
 */
package launcher

import account.TemporaryTokenStore
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import api.ClientService
import app.config.ConfigurationRepository
import app.res2.ResourceIdsF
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

	private val preferences: DataPersistence by inject()
	private val clientService: ClientService by inject()
	private val sessionManager: SessionManager by inject()

	private val configurationRepository: ConfigurationRepository by inject()

	private val temporaryTokenStore: TemporaryTokenStore by inject()

	private val context: Context by inject()

	/**
	 * Declared as an extension on Context, so packageManager comes from the receiver. It returns
	 * null when the package has no launch intent, and otherwise sets the URL, if one is given, as
	 * the intent's data.
	 */
	fun Context.findSportsbookIntent(url: String?): Intent? {
		// The default sportsbook package is used unless an override is configured.
		val packageName = if (configurationRepository.hasSportsbookPackageOverride())
			configurationRepository.getSportAppPackage()
		else
			"hr.psk.android"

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
		CoroutineScope(Dispatchers.Main).launch {
			// finalUrl is used only on the logged-in SSO path. The other paths pass the original
			// url, which may be null, so the app then opens without data.
			var finalUrl = url ?: "ftnhr://home"

			val username = preferences.getUsername()
			// The login start is in seconds; times 1000 makes it milliseconds.
			// Logged out it is null, which falls back to 0 when the login URL is built.
			val loginStartTimestamp = sessionManager.getLoginStartTimestamp()?.times(1000)

			if (!preferences.isSsoEnabled()) {
				openSportsbook(url)
				return@launch
			}

			clientService.fetchUrls(urlType = "sso_sportsbook").handleApiResult(
				onSuccess = { urls ->
					val temporaryToken = urls.urls?.url?.let { extractTemporaryToken(it) }

					if (preferences.isLoggedIn()) {
						// Without a token, the logged-in user still gets finalUrl, which may be
						// the default home URL rather than null.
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
						// The logged-out branch saves the token with the current username instead
						// of building a login URL.
						if (temporaryToken != null) {
							temporaryTokenStore.saveTemporaryToken(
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
