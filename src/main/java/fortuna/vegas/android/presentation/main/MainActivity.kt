package fortuna.vegas.android.presentation.main

import android.os.Bundle
import android.view.MenuItem
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.appcompat.content.res.AppCompatResources
import app.analytics.bloomreach.AnalyticsEvent
import app.translations.cleanText
import kk.isActivityAlive
import fortuna.vegas.android.presentation.VegasBottomNavigationView
import fortuna.vegas.android.utils.ErrorDialog
import fortuna.vegas.android.utils.showMessage
import app.data.translation.GameItem
import kotlinx.coroutines.flow.FlowCollector
import org.koin.androidx.viewmodel.ext.android.viewModel
import analytics.AnalyticsEventParams
import fortuna.vegas.android.R
import analytics.AnalyticsTracker
import viewmodels.MainViewModel

class MainActivity : ComponentActivity() {

    class DispatchTextEvent : (String) -> Unit {
        override operator fun invoke(text: String) {
            MainNavigator.navigate(MainEvent.DispatchText(text))
        }
    }

    class ShowGenericErrorDialog : () -> Unit {
        override operator fun invoke() {
            ErrorDialog.show("error.generic.api".cleanText())
        }
    }

    class LogLoginClick : () -> Unit {
        override operator fun invoke() = AnalyticsTracker.track("menu_click_login")
    }

    class OpenUrlEvent : (String) -> Unit {
        override operator fun invoke(url: String) {
            // The web view destination receives the url under the key "Uri".
            Bundle().apply { putString("Uri", url) }.let { args ->
                MainNavigator.navigate(
                    MainEvent.NavigateToScreen(
                        destinationId = R.id.webViewFragment,
                        args = args,
                    ),
                )
            }
        }
    }

    class DebugCommandHandler(
        private val text: EditText,
        private val activity: MainActivity,
    ) : (String) -> Unit {
        /**
         * Only the four exact strings below are intercepted; any other text, including other '@'
         * strings, goes to onQueryChanged.
         */
        override operator fun invoke(command: String) {
            // Clear icon is shown only while the field has text
            text.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                when (command) {
                    "" -> null
                    else -> AppCompatResources.getDrawable(text.context, R.drawable.ic_clear)?.apply {
                        // If the drawable cannot be loaded, the field simply shows no clear icon.
                        setTint(text.context.getColor(R.color.clear_icon_tint))
                    }
                },
                null,
            )
            // Commands starting with '@' toggle developer settings instead of being passed on
            when (command) {
                "@native_logger=true" -> {
                    activity.localPreferences.setNativeLoggerEnabled(isEnable = true)
                    activity.binding.root.showMessage("Logger enabled.\nPlease restart the app.")
                }

                "@native_logger=false" -> {
                    activity.localPreferences.setNativeLoggerEnabled(isEnable = false)
                    activity.binding.root.showMessage("Logger disabled.\nPlease restart the app.")
                }

                "@hidden_prod=true" -> {
                    activity.dataPersistence.setHiddenProdEnabled(isEnable = true)
                    activity.binding.root.showMessage("Hidden production mode enabled.\nPlease restart the app.")
                }

                "@hidden_prod=false" -> {
                    activity.dataPersistence.setHiddenProdEnabled(isEnable = false)
                    activity.binding.root.showMessage("Hidden production mode disabled.\nPlease restart the app.")
                }

                else -> {
                    activity.dialogManager.onQueryChanged(invokeKey = command)
                }
            }
        }
    }

    class LogMenuOrigin(private val item: MenuItem) : (AnalyticsEventParams) -> Unit {
        override operator fun invoke(logEvent: AnalyticsEventParams) {
            // Overwrites any earlier "origin"; a null title is recorded as the text "null".
            logEvent["origin"] = item.title.toString()
        }
    }

    class OpenUrlInBrowser(private val view: VegasBottomNavigationView) :
        (String) -> Unit {
        override operator fun invoke(url: String) {
            // When isActivityAlive does not hold for the view's context, the url is dropped
            // instead of navigating.
            if (view.context.isActivityAlive()) {
                MainNavigator.navigateToWebView(url = url)
            }
        }
    }

    class LogPanicOrigin(private val origin: String) : (AnalyticsEventParams) -> Unit {
        override operator fun invoke(logEvent: AnalyticsEventParams) {
            // Overwrites any "origin" already in the params.
            logEvent["origin"] = origin
        }
    }

    /**
     * The origin must be read before navigating below; afterwards the current destination would be
     * the panic screen itself.
     */
    class PanicButtonStart(private val activity: MainActivity) : () -> Unit {
        override operator fun invoke() {
            // Prefers the name of the menu item whose destinationId matches the current screen,
            // else the destination label; with no current destination this becomes the text
            // "null".
            val origin = activity.mainViewModel.menuItems
                .firstOrNull { item ->
                    activity.navController.currentDestination?.let { destination ->
                        item.destinationId == destination.id
                    } ?: false
                }?.name
                ?: activity.navController.currentDestination?.label.toString()
            AnalyticsTracker.logEvent(
                event = "panic_button_step_1_start",
                logScreenEvent = LogPanicOrigin(origin = origin),
            )
            MainNavigator.navigate(
                MainEvent.NavigateToScreen(
                    destinationId = R.id.panicButtonFragment,
                    args = null,
                ),
            )
        }
    }

    private class LoginCollector(private val activity: MainActivity) : FlowCollector<GameItem> {
        override suspend fun emit(value: GameItem) {
            // A launch is tracked only when both gameCode and name are non-null; any other
            // emission is dropped without a trace.
            value.gameCode?.let { gameCode: String ->
                value.name?.let { name: String ->
                    AnalyticsEvent.GameLaunch(
                        gameCode = gameCode,
                        gameName = name,
                    )
                }?.let { gameLaunch: AnalyticsEvent.GameLaunch ->
                    activity.mainContentViewModel.trackEvent(gameLaunch)
                }
            }
        }
    }

    private suspend inline fun observeLogin() {
        // collect does not return until gameLaunches completes, so this should run in its own
        // coroutine.
        mainViewModel.gameLaunches.collect(LoginCollector(this))
    }

    private suspend inline fun observeSetup() {
        // Like observeLogin, this suspends until startupEvents completes.
        mainViewModel.startupEvents.collect(EventCollector(this))
    }

    private val mainViewModel: MainViewModel by viewModel()

    private class EventCollector(private val activity: MainActivity) : FlowCollector<StartupEvent> {
        override suspend fun emit(value: StartupEvent) {
            // Each startup event is handed to the activity in the order the flow emits it.
            activity.onStartupEvent(value)
        }
    }
}
