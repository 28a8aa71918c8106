// Part of the notification hub SDK stand-in (stubs/hub; the SDK is not served): only the members the app calls.
package app.client

import app.notification.data.NotificationStatus

typealias ClickHandler = (id: Long, navigationUrl: String?, status: NotificationStatus) -> Unit

typealias DeleteRequestHandler = (id: Long) -> Boolean

typealias VisibleTracker = (ids: List<Long>) -> Unit
