/*
 * SettingsOptionType names what a switch controls, and SettingsOption adds each row's drawable and
 * title key, one row per type.
 */
package app.ui.settings

import fortuna.vegas.android.R

/** What a settings row switches. */
enum class SettingsOptionType { BIOMETRIC, NOTIFICATION }

/** The rows of the settings widget: icon, translation key of the title, and what the switch does. */
enum class SettingsOption(val imageRes: Int, val titleKey: String, val type: SettingsOptionType) {
    /**
     * Entries keep their declaration order, so values() lists biometrics before notifications.
     */
    BIOMETRIC(R.drawable.ic_settings_biometric, "settings.biometric", SettingsOptionType.BIOMETRIC),
    NOTIFICATION(R.drawable.ic_settings_notification, "settings.notifications", SettingsOptionType.NOTIFICATION),
}
