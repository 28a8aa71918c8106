/*
 * Runs VegasApplication's start-up only when no Koin context exists, so later applications reuse
 * the first graph.
 */
package fortuna.vegas.android

import org.koin.core.context.GlobalContext

/**
 * Robolectric's stand-in for VegasApplication in tests. Each test class runs in its own JVM
 * (surefire), which is one life of the app: its Koin graph starts with the class's first test and
 * the app's objects keep what it injected, as they do in one process.
 */
class TestVegasApplication : VegasApplication() {
    override fun onCreate() {
        if (GlobalContext.getOrNull() == null) super.onCreate()
    }
}
