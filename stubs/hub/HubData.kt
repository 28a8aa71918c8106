// Part of the notification hub SDK stand-in (stubs/hub; the SDK is not served): only the members the app calls.
package app.notification.data

import app.model.HeaderType
import app.response.NotificationDto

enum class NotificationStatus { NEW, DISPLAYED, READ }

data class NotificationModel(
    val id: Long,
    val headline: String,
    val message: String,
    val status: NotificationStatus,
    val smallImageUrl: String?,
    val notificationType: HeaderType,
    val dateTime: String,
    val imageUrl: String?,
    val imageRes: Int?,
    val navigationUrl: String?
)

fun NotificationDto.toModel() = NotificationModel(
    id = id ?: 0L,
    headline = body?.title.orEmpty(),
    message = body?.message.orEmpty(),
    status = when {
        read == true -> NotificationStatus.READ
        displayed == true -> NotificationStatus.DISPLAYED
        else -> NotificationStatus.NEW
    },
    smallImageUrl = null,
    notificationType = header?.type ?: HeaderType.UNKNOWN,
    dateTime = header?.created.orEmpty(),
    imageUrl = body?.imageUrl,
    imageRes = null,
    navigationUrl = body?.navigationUrl
)
