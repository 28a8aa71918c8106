/*
 * One callback per switch type, each given the switch's new state.
 */
package app.ui.settings

/** Told when a settings row's switch changes. */
interface SettingsListener {
    fun onNotificationChanged(isEnabled: Boolean)

    fun onBiometricChanged(isEnabled: Boolean)
}
