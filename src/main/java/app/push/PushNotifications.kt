/*
 * show returns early when notifications are off, then makes sure the channel exists, wraps
 * tapIntent in a PendingIntent keyed by the notification id, and posts. tapIntent names
 * MainActivity by a class-name string, so moving or renaming that activity breaks taps without any
 * compile error.
 */
package app.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.resources.Drawables
import com.exponea.sdk.models.NotificationAction

/**
 * Shows a push message as a notification; tapping it opens MainActivity with the message's URL
 * as the "notification_action" extra, which MainActivity opens.
 */
object PushNotifications {
    const val CHANNEL_ID = "vegas_push"
    const val EXTRA_ACTION = "notification_action"
    const val MAIN_ACTIVITY = "fortuna.vegas.android.presentation.main.MainActivity"

    /**
     * NEW_TASK lets the intent start an activity from a non-activity context such as a service;
     * CLEAR_TOP reuses a running MainActivity by clearing activities above it.
     */
    fun tapIntent(context: Context, url: String?): Intent =
        Intent().setClassName(context, MAIN_ACTIVITY)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra(EXTRA_ACTION, NotificationAction(actionType = "app", url = url))

    /** False when the user does not let the app post notifications. */
    fun show(context: Context, id: Int, title: String?, body: String?, url: String?): Boolean {
        val manager = NotificationManagerCompat.from(context)
        if (!manager.areNotificationsEnabled()) return false
        // Channels exist only on Android O and newer; creating one that already exists does not
        // duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Vegas", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // The id doubles as request code, so a later show with the same id replaces this intent's
        // extras through FLAG_UPDATE_CURRENT.
        val pending = PendingIntent.getActivity(
            context, id, tapIntent(context, url),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(Drawables.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build()
        // notify can throw SecurityException when the notification permission is missing; that
        // case also returns false.
        return try {
            manager.notify(id, notification)
            true
        } catch (e: SecurityException) {
            false
        }
    }
}
