/*
 * A fun interface, so a lambda can serve as the listener.
 */
package app.settings

/** Told when the log filter's choice of shown entry types changes. */
fun interface SettingsChangeListener {
    fun onSettingsChanged()
}
