package app.dispatch

import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher

class AppDispatchers : DispatcherProvider {
    override val main: CoroutineContext
        get() = Dispatchers.Main
    override val IO: CoroutineContext
        get() = Dispatchers.IO
    override val default: CoroutineContext
        get() = Dispatchers.Default
    /**
     * One single-thread executor for every read, so its tasks run in order on one thread.
     */
    override val ticket: CoroutineContext = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
}
