/*
 * A notification record with an id, read and displayed flags, a header and a body, each defaulting
 * to null.
 */
package app.response

import notification.NotificationBody
import notification.NotificationHeader

data class NotificationDto(
	 val id:Long? = null,
	 val read:Boolean? = null,
	 val displayed:Boolean? = null,
	 val header:NotificationHeader? = null,
	 val body:NotificationBody? = null
)
