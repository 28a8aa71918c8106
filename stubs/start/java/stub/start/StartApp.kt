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
import org.robolectric.annotation.Config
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
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val host = Host(BackendStandIn())
        try {
            GlobalContext.get().get<DataPersistence>().apiBaseUrl = host.backend.start()
            println("Backend stand-in at ${host.backend.baseUrl}")

            val context = RuntimeEnvironment.getApplication()
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
                ?: error("The manifest names no launcher activity")
            var current = host.launch(launch)
            while (true) {
                val next = host.waitForStartedActivity(current, if (current === host.first) 30_000 else 5_000) ?: break
                current = host.launch(next)
            }
        } finally {
            host.backend.shutdown()
        }
    }
}

/** What the host does with the app: launch screens, let them settle and photograph them. */
class Host(val backend: BackendStandIn) {
    private val screens = File("target/screens").apply { mkdirs() }
    private var count = 0

    var first: Activity? = null
        private set

    /** Starts the activity of [intent], lets it settle and writes its PNG. */
    fun launch(intent: Intent): Activity {
        val controller = Robolectric.buildActivity(activityClass(intent), intent).setup()
        settle()
        val activity = controller.get()
        if (first == null) first = activity
        shoot(activity, activity.javaClass.simpleName)
        return activity
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(intent: Intent): Class<Activity> =
        Class.forName(intent.component!!.className) as Class<Activity>

    /**
     * Runs the main looper until [from] starts another activity (the splash loads on IO threads);
     * null when it stays on its screen for [timeoutMillis].
     */
    fun waitForStartedActivity(from: Activity, timeoutMillis: Long): Intent? {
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
    fun settle(millis: Long = 3_000) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** Writes a PNG of what [activity] shows as target/screens/<n>-<name>.png. */
    fun shoot(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(screens, "${++count}-$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen $name: $file (${root.width}x${root.height})")
    }
}
