// Part of the notification hub SDK stand-in (stubs/hub; the SDK is not served): only the members the app calls.
package app.notification.icons

/** The message icons by type (framework drawables in this stand-in). */
object NotificationIcons {
    val iconDefault = android.R.drawable.ic_dialog_email
    val iconCz = android.R.drawable.ic_dialog_email
    val iconBonus = android.R.drawable.star_on
    val iconMarketing = android.R.drawable.ic_dialog_info
    val iconBetslip = android.R.drawable.ic_menu_agenda
    val iconOther = android.R.drawable.ic_dialog_alert
}
