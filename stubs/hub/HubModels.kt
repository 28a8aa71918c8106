// Part of the notification hub SDK stand-in (stubs/hub; the SDK is not served): only the members the app calls.
package notification

import app.model.HeaderType
import app.notification.json.AppResponse

/** The hub message's header: its type decides the body's class. */
data class NotificationHeader(val type: HeaderType? = null, val created: String? = null)

typealias NotificationBody = AppResponse

class MarketingNotification : AppResponse()

class BetslipSharingNotification : AppResponse()

class BetslipNotification : AppResponse()

class DefaultNotification : AppResponse()

/** A body of a type the hub does not know, kept as its text. */
class UnknownNotification(raw: String) : AppResponse() {
    init {
        message = raw
    }
}
