/*
 * One-method callback; implementers decide what recycling their content means.
 */
package app.refresh

/**
 * A row registered with [RefreshBus], told to recycle its content.
 */
interface RefreshLifecycleListener {
    fun onRecycle()
}
