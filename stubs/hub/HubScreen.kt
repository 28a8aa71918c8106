// Part of the notification hub SDK stand-in (stubs/hub; the SDK is not served): only the members the app calls.
package app.notification.ui

import app.client.VisibleTracker
import app.notification.data.NotificationStatus

data class NotificationHeader(val title: String, val onSettingsClicked: () -> Unit, val onCloseClicked: () -> Unit)

data class NotificationItem(
    val id: Long,
    val title: String,
    val subtitle: String,
    val status: NotificationStatus,
    val subimage: String?,
    val image: Int,
    val date: String,
    val imageUrl: String?,
    val imageResId: Int?,
    val isHighlighted: Boolean,
    val onClick: () -> Unit,
    val onDelete: () -> Boolean
)

sealed class NotificationScreenState {
    abstract val header: NotificationHeader

    data class Empty(override val header: NotificationHeader, val title: String, val message: String) : NotificationScreenState()

    data class Content(
        override val header: NotificationHeader,
        val items: List<NotificationItem>,
        val highlightedNotificationId: Long?,
        val onLoadMore: (() -> Unit)?,
        val notificationRangeDisplayed: () -> Unit,
        val trackVisibleNotifications: VisibleTracker
    ) : NotificationScreenState()
}
