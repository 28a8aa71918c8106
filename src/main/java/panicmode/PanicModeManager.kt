/*
 * Reads the market's panic flag from the configuration and the login state from persistence;
 * showSessionInfo navigates through MainNavigator with a named event.
 */
package panicmode

import androidx.lifecycle.ViewModel
import app.config.ConfigurationRepository
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator

/**
 * Panic button and session-info banner of a logged-in player, both switched on by the market
 * configuration.
 */
class PanicModeManager(
    private val configurationRepository: ConfigurationRepository,
    private val persistence: DataPersistence,
) : ViewModel() {

    /**
     * The market shows the panic button; its callers add the login, and MainActivity sets the
     * button up at creation, before a login.
     */
    fun isEnabled(): Boolean = configurationRepository.shouldShowPanicButton()

    /**
     * Needs both the login and the flag, so a logged-out player never gets the banner.
     */
    fun isSessionInfoEnabled(): Boolean = persistence.isLoggedIn() && configurationRepository.shouldShowPanicButton()

    /** Opens the session-info page, then runs [onShown]. */
    fun showSessionInfo(onShown: () -> Unit) {
        // Navigation is requested before onShown runs, on the caller's thread.
        MainNavigator.navigate(MainEvent.NamedEvent("vegas_session_info"))
        onShown()
    }
}
