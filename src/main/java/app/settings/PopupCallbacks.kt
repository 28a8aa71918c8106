/*
 * Implementers only write scrollToLatest; onSettingsChanged forwards to it.
 */
package app.settings

/** The log popup as its header and filter see it: a filter change shows the latest entries. */
interface PopupCallbacks : SettingsChangeListener {
    fun scrollToLatest()

    override fun onSettingsChanged() = scrollToLatest()
}
