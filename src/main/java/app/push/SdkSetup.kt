/*
 * Each step checks for earlier setup first, so repeated init calls reuse WorkManager, the existing
 * FirebaseApp and the installed reporter; the result says whether Firebase is available.
 */
package app.push

import analytics.ErrorLogger
import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Sets up the outside SDKs when the app starts: WorkManager (APK downloads), FirebaseApp from the
 * google_* string resources, and Crashlytics as ErrorLogger's reporter.
 */
object SdkSetup {
    fun init(context: Context): Boolean {
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        val firebase = FirebaseApp.getApps(context).firstOrNull() ?: FirebaseApp.initializeApp(context)
        if (firebase != null && ErrorLogger.reporter == null) {
            // A Crashlytics failure leaves the reporter unset instead of crashing startup.
            val crashlytics = runCatching { FirebaseCrashlytics.getInstance() }.getOrNull()
            if (crashlytics != null) {
                ErrorLogger.reporter = { tag, message, throwable ->
                    crashlytics.log("$tag: $message")
                    crashlytics.recordException(throwable ?: Exception("$tag: $message"))
                }
            }
        }
        return firebase != null
    }
}
