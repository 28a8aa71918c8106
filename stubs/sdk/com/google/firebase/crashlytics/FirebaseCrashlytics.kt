// Stands in for Firebase Crashlytics. The served Crashlytics cannot run under Robolectric, the app's
// host here: its required Firebase Sessions part binds a lifecycle service that Robolectric does not
// provide, the NullPointerException that follows reaches Crashlytics' own crash handler, and that
// handler exits the process. This stand-in keeps what the app reports, in memory; nothing is sent.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {

    val customKeys = mutableMapOf<String, Any>()
    val logs = mutableListOf<String>()
    val exceptions = mutableListOf<Throwable>()

    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    fun setCustomKey(key: String, value: Boolean) {
        customKeys[key] = value
    }

    fun log(message: String) {
        logs += message
    }

    fun recordException(throwable: Throwable) {
        exceptions += throwable
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
