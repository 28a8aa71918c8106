/*
 * Runs a setup block against a CrashlyticsLogger wrapping this Crashlytics instance.
 */
package app.crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics

fun FirebaseCrashlytics.configure(init: CrashlyticsLogger.() -> Unit) {
    val logger = CrashlyticsLogger(this)
    init.invoke(logger)
}
