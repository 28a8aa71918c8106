// Part of the notification hub SDK stand-in (stubs/hub; the SDK is not served): only the members the app calls.
package app.notification.resources

import hubui.HubScreenTexts

/** The screen's texts as the app registered them with [HubScreenTexts]. */
class NotificationResources private constructor() {
    fun headerTitle() = HubScreenTexts.title
    fun emptyTitle() = HubScreenTexts.emptyTitle
    fun emptyMessage() = HubScreenTexts.emptyMessage

    companion object {
        val instance = NotificationResources()
    }
}
