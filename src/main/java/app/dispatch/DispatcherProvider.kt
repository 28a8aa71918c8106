/*
 * Four coroutine contexts behind one interface; each implementation decides which dispatcher backs
 * each name.
 */
package app.dispatch

import kotlin.coroutines.CoroutineContext

/**
 * The coroutine contexts the app's work runs on.
 */
interface DispatcherProvider {
    val main: CoroutineContext
    val IO: CoroutineContext
    val default: CoroutineContext
    val ticket: CoroutineContext
}
