/*
 * Gives the shell tests the app's own start path. It launches SplashActivity, polls the
 * application's queue of started activities for the intent the splash sends, and builds
 * MainActivity from that intent. startMain does these steps in order and returns the main activity
 * set up and idle. configuration fetches the backend's configuration JSON, so a test can change a
 * field and queue it back with answerNext.
 */
package fortuna.vegas.android.presentation.shell

import android.app.Activity
import android.content.Intent
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import fortuna.vegas.android.presentation.main.MainActivity
import fortuna.vegas.android.presentation.splash.SplashActivity
import fortuna.vegas.android.awaitMain
import fortuna.vegas.android.idleMain
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.backend.BackendStandIn
import java.net.URL

/**
 * Plays the host for the shell tests: runs the main looper while the app's IO work finishes and
 * follows the activities the app starts.
 */
object ShellHost {

    /** The next activity the app started, waiting for the IO loads behind it. */
    fun nextStarted(timeoutMillis: Long = 20_000): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // nextStartedActivity removes the intent it returns, so each started intent is seen once;
        // the poll lasts up to timeoutMillis, 20 seconds by default.
        return awaitMain(timeoutMillis) { app.nextStartedActivity }
    }

    /**
     * setup takes the activity through create, start, postCreate, resume and visible; the intent
     * form lets a test pass a deep link.
     */
    fun launchSplash(intent: Intent? = null): ActivityController<SplashActivity> =
        (if (intent == null) Robolectric.buildActivity(SplashActivity::class.java)
        else Robolectric.buildActivity(SplashActivity::class.java, intent)).setup()

    /** Splash to main screen as the app starts them; the main activity set up and idle. */
    fun startMain(): MainActivity {
        launchSplash()
        val next = nextStarted() ?: error("The splash did not open the main screen")
        // Fails at once, naming the started component, if the splash opened anything other than
        // MainActivity.
        check(next.component?.className == MainActivity::class.java.name) { "Started ${next.component}" }
        // Built from the very intent the splash sent, so its data and extras reach the main screen
        // as they would in the app.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idleMain()
        return main
    }

    /** The stand-in's own configuration, to be changed and answered once. */
    fun configuration(backend: BackendStandIn): JsonObject =
        JsonParser.parseString(URL("${backend.baseUrl}app/configuration?type=VAOS").readText()).asJsonObject
}
