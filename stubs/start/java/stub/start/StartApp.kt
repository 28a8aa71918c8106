package stub.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stub.backend.BackendStandIn
import java.io.File

/**
 * The README's start command: plays the host for the app. Starts the backend stand-in, launches
 * the launcher activity, follows the app to the main screen and writes a PNG of each screen it
 * reaches into target/screens/. The app's own classes do all the work.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    private val screens = File("target/screens").apply { mkdirs() }

    @Test
    fun start() {
        val backend = BackendStandIn()
        val baseUrl = backend.start()
        try {
            GlobalContext.get().get<DataPersistence>().apiBaseUrl = baseUrl
            println("Backend stand-in at $baseUrl")

            val context = RuntimeEnvironment.getApplication()
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
                ?: error("The manifest names no launcher activity")
            val launcher = Robolectric.buildActivity(activityClass(launch), launch).setup()
            shoot(launcher.get(), "1-${launcher.get().javaClass.simpleName}")

            var screen = 2
            var current: Activity = launcher.get()
            while (true) {
                val next = waitForStartedActivity(current, if (screen == 2) 30_000 else 5_000) ?: break
                val controller = Robolectric.buildActivity(activityClass(next), next).setup()
                settle()
                current = controller.get()
                shoot(current, "${screen++}-${current.javaClass.simpleName}")
            }
        } finally {
            backend.shutdown()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(intent: Intent): Class<Activity> =
        Class.forName(intent.component!!.className) as Class<Activity>

    /**
     * Runs the main looper until [from] starts another activity (the splash loads on IO threads);
     * null when it stays on its screen for [timeoutMillis].
     */
    private fun waitForStartedActivity(from: Activity, timeoutMillis: Long): Intent? {
        val application = shadowOf(RuntimeEnvironment.getApplication())
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            application.nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /** Lets the screen's background loads and posted work finish. */
    private fun settle(millis: Long = 3_000) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun shoot(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(screens, "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen ${activity.javaClass.simpleName}: $file (${root.width}x${root.height})")
    }
}
