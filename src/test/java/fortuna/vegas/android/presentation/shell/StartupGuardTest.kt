/*
 * Builds MainActivity directly from a deep link, with no splash before it and only create run. The
 * activity must then start SplashActivity with the same link as its data and finish itself.
 */
package fortuna.vegas.android.presentation.shell

import android.content.Intent
import android.net.Uri
import fortuna.vegas.android.presentation.main.MainActivity
import fortuna.vegas.android.presentation.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A start with empty startup caches goes back through the splash.
 */
@RunWith(RobolectricTestRunner::class)
class StartupGuardTest {

    @Test
    fun startupGuardSendsAnEmptyStartBackThroughTheSplashKeepingTheDeepLink() {
        val link = Uri.parse("ftnvegashr://search")
        // Only create runs, so the redirect has to be started while the activity is being created.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, link)).create().get()
        // Polls for two seconds instead of the default twenty.
        val next = ShellHost.nextStarted(2_000)

        assertNotNull(next)
        assertEquals(SplashActivity::class.java.name, next!!.component?.className)
        // The link must reach the splash unchanged as its intent data.
        assertEquals(link, next.data)
        assertTrue(main.isFinishing)
    }
}
