/*
 * Opens poker either as an installed app or as a web deeplink, chosen by configuration, and
 * returns true only when the unavailable screen was shown. open is the only public entry point. On
 * the app path a launch intent is resolved from the configured package and started; if no intent
 * resolves, the unavailable screen is shown instead. On the web path the logged-in or logged-out
 * deeplink goes to MainNavigator. Context and configuration come from Koin on first use.
 */
package launcher

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import app.config.ConfigurationRepository
import app.res2.ResourceIdsF
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import analytics.ErrorLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object PokerAppLauncher : KoinComponent {

	/**
	 * by inject() defers the Koin lookup until first use.
	 */
	private val configurationRepository: ConfigurationRepository by inject()

	private val context: Context by inject()

	private fun createLaunchIntent(context: Context): Intent? {
		// A null configured package becomes an empty string, so the lookup still runs and a null
		// result sends the caller to the unavailable screen.
		val packageName = configurationRepository.getPokerAppPackage().orEmpty()
		return context.packageManager.getLaunchIntentForPackage(packageName)
	}

	private fun showUnavailableDialog() {
		MainNavigator.navigate(
			MainEvent.NavigateToScreen(ResourceIdsF.POKER_APP_UNAVAILABLE, null)
		)
	}

	private fun openPokerWeb(loggedIn: Boolean): Boolean {
		val url = if (loggedIn) {
			configurationRepository.getPokerAuthorizedDeeplink()
		} else {
			configurationRepository.getPokerUnauthorizedDeeplink()
		}

		MainNavigator.navigate(MainEvent.OpenUrl(url.orEmpty()))

		return false
	}

	private fun launchPokerApp(): Boolean {
		return try {
			val intentOrNull = createLaunchIntent(context)
			if (intentOrNull != null) {
				startSafely(context, intentOrNull)
				// False means something was started. A failed startActivity is only logged, so it
				// still returns false.
				false
			} else {
				showUnavailableDialog()
				true
			}
		} catch (e: PackageManager.NameNotFoundException) {
			showUnavailableDialog()
			true
		}
	}

	private fun startSafely(context: Context, intent: Intent) {
		try {
			context.startActivity(intent)
		} catch (e: Exception) {
			ErrorLogger.logError("Main Activity openPokerApp", intent.action.toString())
		}
	}

	fun open(loggedIn: Boolean): Boolean {
		return if (configurationRepository.shouldLaunchPokerApp()) {
			launchPokerApp()
		} else {
			openPokerWeb(loggedIn)
		}
	}
}
