/*
 * Wires the app into the notification hub client and its UI. configureHub passes the endpoint,
 * tenant, app-link host and platform name to NotificationHubClient. registerLocalizedKeys hands
 * translated strings and button resources to the hub's text and resource holders. The remaining
 * functions pass the enable flag, status queries and message JSON straight through to the client.
 * The object keeps no state of its own.
 */
package app.notifications

import app.translations.cleanText as translate
import hubclient.HubMessageTexts
import hubclient.NotificationHubClient
import hubui.HubResources
import hubui.HubScreenTexts
import hubclient.HubStatus
import app.res2.ButtonResources

object NotificationHubSetup {

    fun setNotificationsEnabled(isEnabled: Boolean) {
        NotificationHubClient.setEnabled(isEnabled)
    }

    fun getHubStatus(): HubStatus {
        val status = NotificationHubClient.getStatus()
        return status
    }

    fun configureHub() {
        // Any "GooglePlay" substring is removed before uppercasing; the literal here contains
        // none, so platform becomes "SPORTSBOOK".
        val platform = "sportsbook".replace("GooglePlay", "").uppercase()
        NotificationHubClient.configure(
            "https://api.sportsbook.example/notification-hub/api/",
            "tenant-placeholder",
            "applink.sportsbook.example",
            platform)
    }

    fun registerLocalizedKeys() {
        // Arguments are positional, so their order must match the parameter order of setTexts.
        // translate runs once per key here, so the hub receives fixed strings in the language
        // current at this call.
        HubMessageTexts.setTexts(
            translate("notificationhub.core.betslip.shared.message.inspired.ticket"),
            translate("notificationhub.core.betslip.settled.prefix"),
            translate("notificationhub.core.betslip.settled.winning"),
            translate("notificationhub.core.betslip.settled.losing"),
            translate("notificationhub.core.betslip.settled.voided"),
            translate("timeelapsed.now"),
            translate("timeelapsed.yesterday"),
            translate("timeelapsed.daysAgo"),
            translate("timeelapsed.hoursAgo"),
            translate("timeelapsed.minutesAgo")
        )
        HubScreenTexts.setTexts(
            translate("notificationhub.header.title"),
            translate("notificationhub.delete.success.message"),
            translate("notificationhub.delete.error.message"),
            translate("notificationhub.empty.title"),
            translate("notificationhub.empty.message")
        )
        // These ten resources are also positional, and swapping two of the same type would still
        // compile while assigning them to the wrong slots.
        HubResources.setResources(
            ButtonResources.background,
            ButtonResources.textPrimary,
            ButtonResources.textSecondary,
            ButtonResources.divider,
            ButtonResources.accent,
            ButtonResources.textTertiary,
            ButtonResources.positive,
            ButtonResources.surface,
            ButtonResources.negative,
            ButtonResources.icon
        )
    }

    /**
     * The raw JSON string is handed to the client without being parsed here.
     */
    fun storeMessages(json: String) {
        NotificationHubClient.updateMessages(json)
    }
}
