// Stands in for Firebase Crashlytics. The served Crashlytics cannot run under Robolectric, the app's
// host here: its required Firebase Sessions part binds a lifecycle service that Robolectric does not
// provide, the NullPointerException that follows reaches Crashlytics' own crash handler, and that
// handler exits the process. This stand-in takes what the app reports and does nothing with it.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {

    fun setCustomKey(key: String, value: String) {}

    fun setCustomKey(key: String, value: Boolean) {}

    fun log(message: String) {}

    fun recordException(throwable: Throwable) {}

    companion object {
        private val instance = FirebaseCrashlytics()

        /**
         * Needs no initialized FirebaseApp, unlike Crashlytics, whose getInstance then throws.
         */
        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
