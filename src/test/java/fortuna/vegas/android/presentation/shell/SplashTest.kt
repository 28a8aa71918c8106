/*
 * Launches SplashActivity against the BackendStandIn returned by Backend.attach and checks each
 * branch the splash can take. The splash can go on to the main screen, show a mandatory or
 * optional update dialog, show the maintenance screen, show the blocked geo state, or show a
 * configuration error with retry. Each test shapes that path before the launch by queuing answers
 * or failures with answerNext and failNext, or by changing the country and the geo lookup URLs. It
 * then polls the splash's fragments and views with awaitMain, or reads the next started intent
 * through ShellHost.nextStarted. requestsTo checks afterwards which endpoints the splash actually
 * called.
 */
package fortuna.vegas.android.presentation.shell

import fortuna.vegas.android.awaitMain
import android.view.View
import android.widget.TextView
import app.ui.maintenance.MaintenanceFragment
import fortuna.vegas.android.Backend
import fortuna.vegas.android.R
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.presentation.dialogs.UpdateDialog
import fortuna.vegas.android.presentation.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import stub.backend.BackendStandIn

/**
 * The launcher's version check and preload, their branches, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SplashTest {

    /**
     * Set in attach before every test; the same instance queues answers and records the requests
     * made.
     */
    private lateinit var backend: BackendStandIn

    @Before
    fun attach() {
        backend = Backend.attach()
    }

    @Test
    fun launchChecksTheVersionPreloadsAndOpensTheMainScreen() {
        ShellHost.launchSplash()
        val next = ShellHost.nextStarted()

        assertEquals(MainActivity::class.java.name, next?.component?.className)
        // The recorded requests show that version info, configuration and the games list were all
        // fetched before the main screen opened.
        assertTrue(backend.requestsTo("app/version/info").isNotEmpty())
        assertTrue(backend.requestsTo("app/configuration").isNotEmpty())
        assertTrue(backend.requestsTo("vegasapp/games").isNotEmpty())
    }

    @Test
    fun versionBelowTheMandatoryOneShowsAMandatoryUpdate() {
        // The answer makes 9.0.0 the last mandatory version with optional false; the dialog tagged
        // update must then carry is_Mandatory true.
        backend.answerNext("app/version/info", """{"actualVersion":"9.0.0","description":"update.description","url":"${backend.baseUrl}download/vegas.apk","lastMandatoryVersion":"9.0.0","optional":false}""")
        val splash = ShellHost.launchSplash().get()

        // The wait's result is not asserted, so a dialog that never appears shows up as a failed
        // cast on the next line.
        awaitMain { splash.supportFragmentManager.findFragmentByTag("update") != null }
        val dialog = splash.supportFragmentManager.findFragmentByTag("update") as UpdateDialog
        assertEquals(true, dialog.requireArguments().getBoolean("is_Mandatory"))
    }

    @Test
    fun aFailedUpdateDownloadGoesOnToTheMainScreen() {
        // This time the last mandatory version is 2.0.0 and optional is true, so the dialog
        // carries is_Mandatory false.
        backend.answerNext("app/version/info", """{"actualVersion":"9.0.0","description":"update.description","url":"${backend.baseUrl}download/vegas.apk","lastMandatoryVersion":"2.0.0","optional":true}""")
        // The download answers 500, yet confirming the update must still lead to MainActivity; the
        // recorded request shows that the download was attempted.
        backend.failNext("download/vegas.apk", 500)
        val splash = ShellHost.launchSplash().get()
        awaitMain { splash.supportFragmentManager.findFragmentByTag("update") != null }
        val dialog = splash.supportFragmentManager.findFragmentByTag("update") as UpdateDialog
        assertEquals(false, dialog.requireArguments().getBoolean("is_Mandatory"))

        dialog.requireView().requireViewById<View>(R.id.confirm_button).performClick()

        assertEquals(MainActivity::class.java.name, ShellHost.nextStarted()?.component?.className)
        assertTrue(backend.requestsTo("download/vegas.apk").isNotEmpty())
    }

    @Test
    fun maintenanceInTheConfigurationShowsTheMaintenanceScreen() {
        // Fetches the configuration the backend normally serves, changes one field and queues it
        // back, so only that field differs from a normal start.
        val config = ShellHost.configuration(backend)
        // show is added as the string true, not as a JSON boolean.
        config.getAsJsonObject("maintenance").addProperty("show", "true")
        backend.answerNext("app/configuration", config.toString())
        val splash = ShellHost.launchSplash().get()

        assertTrue(awaitMain { splash.supportFragmentManager.findFragmentByTag("maintenance") is MaintenanceFragment })
    }

    @Test
    fun geoLookupOutsideTheAllowedCountriesShowsTheBlockedState() {
        val config = ShellHost.configuration(backend)
        config.getAsJsonObject("geoLocation").addProperty("enabled", "true")
        backend.answerNext("app/configuration", config.toString())
        // With geo location enabled, the backend reports country DE, which this test expects the
        // splash to treat as blocked.
        backend.countryCode = "DE"
        // Two nogeo URLs come before the geo one; the test then checks that a request to geo was
        // recorded.
        GlobalContext.get().get<DataPersistence>().geoLookupUrls =
            listOf("${backend.baseUrl}nogeo", "${backend.baseUrl}nogeo", "${backend.baseUrl}geo")
        val splash = ShellHost.launchSplash().get()
        val message = splash.requireViewById<TextView>(R.id.splashMessage)

        assertTrue(awaitMain { message.visibility == View.VISIBLE })
        assertTrue(backend.requestsTo("geo").isNotEmpty())
        // The blocked state shows its message without a retry button, unlike the failed
        // configuration load below.
        assertEquals(View.GONE, splash.requireViewById<View>(R.id.splashRetry).visibility)
    }

    @Test
    fun failedConfigurationLoadShowsItsErrorWithRetry() {
        // A 500 on the configuration must leave the splash with a non-empty message and retry
        // VISIBLE.
        backend.failNext("app/configuration", 500)
        val splash = ShellHost.launchSplash().get()
        val retry = splash.requireViewById<View>(R.id.splashRetry)

        assertTrue(awaitMain { retry.visibility == View.VISIBLE })
        assertTrue(splash.requireViewById<TextView>(R.id.splashMessage).text.isNotEmpty())
    }
}
