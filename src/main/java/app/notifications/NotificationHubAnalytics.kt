/*
 * Forwards notification hub interaction callbacks to AnalyticsTracker, turning each one into a
 * named event whose parameters carry the message category and header. Booleans are sent as the
 * strings "y" or "n".
 */
package app.notifications

import hubtracking.HubEventListener
import analytics.AnalyticsTracker

class NotificationHubAnalytics : HubEventListener {
    override fun trackMessageClick(category: String, messageHeader: String) {
        AnalyticsTracker.logEvent("notification_hub_message_click") {
            putParam("category", category)
            putParam("message_header", messageHeader)
        }
    }

    override fun trackMessageFirstDisplayed(category: String, messageHeader: String) {
        AnalyticsTracker.logEvent("notification_hub_message_first_displayed") {
            putParam("category", category)
            putParam("message_header", messageHeader)
        }
    }

    override fun trackMessageFirstClick(category: String, messageHeader: String) {
        AnalyticsTracker.logEvent("notification_hub_message_first_click") {
            putParam("category", category)
            putParam("message_header", messageHeader)
        }
    }

    override fun trackIconClick(isRed: Boolean) {
        AnalyticsTracker.logEvent("notification_hub_icon_click") {
            // The red indicator flag is sent as "y" or "n" rather than as a Boolean.
            putParam("red_indicator", if (isRed) "y" else "n")
        }
    }

    /**
     * Deletion also records whether the message had been read, again as "y" or "n", beside the
     * same category and header parameters the other message events send.
     */
    override fun trackMessageDelete(isRead: Boolean, category: String, messageHeader: String) {
        AnalyticsTracker.logEvent("notification_hub_message_delete") {
            putParam("message_read", if (isRead) "y" else "n")
            putParam("category", category)
            putParam("message_header", messageHeader)
        }
    }

    companion object
}
