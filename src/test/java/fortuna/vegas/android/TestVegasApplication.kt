package fortuna.vegas.android

import java.lang.reflect.Method
import org.koin.core.context.stopKoin
import org.robolectric.TestLifecycleApplication

/**
 * Robolectric's stand-in for VegasApplication in tests: the app itself, with its Koin graph
 * stopped after each test so that the next test's application can start its own.
 */
class TestVegasApplication : VegasApplication(), TestLifecycleApplication {
    override fun beforeTest(method: Method) = Unit

    override fun prepareTest(test: Any) = Unit

    override fun afterTest(method: Method) = stopKoin()
}
