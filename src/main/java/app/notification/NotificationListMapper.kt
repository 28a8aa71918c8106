/*
 * Turns notification models into screen state for the notification list. An empty list gives an
 * empty state with header and texts; otherwise each model becomes an item holding its own click
 * and delete callbacks. Texts come from the shared resources instance. Each item's icon depends on
 * the notification type and, for one type, on the configured environment.
 */
package app.notification

import app.client.ClickHandler
import app.client.DeleteRequestHandler
import app.client.VisibleTracker
import app.model.EnvironmentType
import app.model.HeaderType
import app.notification.data.NotificationModel
import app.notification.icons.NotificationIcons
import app.notification.resources.NotificationResources
import app.notification.ui.NotificationHeader
import app.notification.ui.NotificationItem
import app.notification.ui.NotificationScreenState
import app.settings.AppSettings

class NotificationListMapper {
    /**
     * Runs with NotificationResources.instance as receiver, where headerTitle, emptyTitle and
     * emptyMessage are called. The caller's handlers are wrapped per model, so each item's lambdas
     * already carry that model's id, navigation URL and status.
     */
    fun buildScreenState(
        notifications: List<NotificationModel>,
        lastId: Long?,
        onSettingsClicked: () -> Unit,
        onCloseClicked: () -> Unit,
        onLoadMore: (() -> Unit)?,
        notificationRangeDisplayed: () -> Unit,
        onNotificationClicked: ClickHandler,
        onDeleteNotificationRequested: DeleteRequestHandler,
        trackVisibleNotifications: VisibleTracker
    ) = NotificationResources.instance.run {
        val header = NotificationHeader(headerTitle(), onSettingsClicked, onCloseClicked)
        // Both states share the same header. Content keeps the input order and highlights at most
        // the items whose id equals lastId; for example, with lastId 7 only the model with id 7
        // gets isHighlighted true, and a null lastId highlights nothing.
        if (notifications.isEmpty()) NotificationScreenState.Empty(header, emptyTitle(), emptyMessage())
        else NotificationScreenState.Content(
            header = header,
            items = notifications.map { model ->
                buildItem(
                    notification = model,
                    isHighlighted = lastId != null && model.id == lastId,
                    onClick = { onNotificationClicked(model.id, model.navigationUrl, model.status) },
                    onDelete = { onDeleteNotificationRequested(model.id) }
                )
            },
            highlightedNotificationId = lastId,
            onLoadMore = onLoadMore,
            notificationRangeDisplayed = notificationRangeDisplayed,
            trackVisibleNotifications = trackVisibleNotifications
        )
    }

    /**
     * Copies model fields into a list item one to one. Only the image is computed here, and
     * onDelete passes through the Boolean from the delete handler.
     */
    private fun buildItem(
        notification: NotificationModel,
        isHighlighted: Boolean,
        onClick: () -> Unit,
        onDelete: () -> Boolean
    ) = NotificationItem(
        id = notification.id,
        title = notification.headline,
        subtitle = notification.message,
        status = notification.status,
        subimage = notification.smallImageUrl,
        image = when {
            // The environment icon is computed for every item but used only by betslip-sharing
            // notifications; for example, in the CZ environment such an item shows iconCz, and
            // elsewhere iconDefault.
            AppSettings.environment.type == EnvironmentType.CZ -> NotificationIcons.iconCz
            else -> NotificationIcons.iconDefault
        }.let { defaultIcon ->
            when (notification.notificationType) {
                // Bonus, marketing and betslip types have fixed icons, and any type not matched
                // below falls back to iconOther.
                HeaderType.BONUS_ASSIGNMENT_NOTIFICATION -> NotificationIcons.iconBonus
                HeaderType.MARKETING_NOTIFICATION -> NotificationIcons.iconMarketing
                HeaderType.BETSLIP_NOTIFICATION -> NotificationIcons.iconBetslip
                HeaderType.BETSLIP_SHARING_NOTIFICATION -> defaultIcon
                else -> NotificationIcons.iconOther
            }
        },
        date = notification.dateTime,
        imageUrl = notification.imageUrl,
        imageResId = notification.imageRes,
        isHighlighted = isHighlighted,
        onClick = onClick,
        onDelete = onDelete
    )
}
