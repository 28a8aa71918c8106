/*
 * Exposes typed custom-key setters. The string and boolean setters each forward to the matching
 * FirebaseCrashlytics setCustomKey overload.
 */
package app.crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsLogger(private val crashlytics: FirebaseCrashlytics) {
    fun setCustomKey(key: String, value: String){
        crashlytics.setCustomKey(key, value)
    }

    fun setCustomBoolean(key: String, value: Boolean){
        crashlytics.setCustomKey(key, value)
    }
}
