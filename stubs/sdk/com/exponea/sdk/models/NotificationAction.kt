package com.exponea.sdk.models

import java.io.Serializable

/** Stand-in for the Exponea SDK's action of a tapped push notification (extra "notification_action"). */
data class NotificationAction(val actionType: String, val actionName: String? = null, val url: String? = null) : Serializable
