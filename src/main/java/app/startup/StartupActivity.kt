/*
 * Sends the user back through the splash activity whenever any startup data source still reports
 * empty. The source list is built when each instance is constructed, which includes taking a
 * configuration repository from the Koin scope. Once that check has run, the activity registers
 * itself with the process lifecycle.
 */
package app.startup

import androidx.lifecycle.DefaultLifecycleObserver
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ProcessLifecycleOwner
import org.koin.android.ext.android.getKoinScope
import app.config.AppConfigRepository
import app.config.ConfigurationRepository
import fortuna.vegas.android.presentation.splash.SplashActivity
import analytics.ErrorLogger
import ticker.CategoryLookup
import ticker.CollectionLookup
import ticker.CarouselLookup
import ticker.ProviderLookup
import ticker.QuickNavigationLookup

abstract class StartupActivity : AppCompatActivity(), DefaultLifecycleObserver {

    /**
     * Sources are checked in list order, and the check stops at the first empty one. The cast
     * throws ClassCastException if the bound repository is not an AppConfigRepository.
     */
    private val startupChecks = arrayListOf(
            CarouselLookup,
            CategoryLookup,
            CollectionLookup,
            ProviderLookup,
            QuickNavigationLookup,
            getKoinScope().get<ConfigurationRepository>(ConfigurationRepository::class, null, null) as AppConfigRepository
    )

    private fun createSplashIntent(): Intent {
        return Intent(this, SplashActivity::class.java).apply {
            // The incoming data URI is forwarded, with CLEAR_TOP added, only when one is present.
            if (intent.data != null) {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                data = intent.data
            }
        }
    }

    private fun launchSplash() {
        try {
            startActivity(createSplashIntent())
            finish()
        } catch (e: Exception) {
            // A failed start is only logged with the intent action, which is "null" when no action
            // is set, so this activity stays open.
            ErrorLogger.logError("MainActivity White Screen", intent.action.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<AppCompatActivity>.onCreate(savedInstanceState)
        // Go back through the splash screen when any startup data is still missing.
        if (startupChecks.firstOrNull { it.isEmpty() } != null) launchSplash()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }
}
