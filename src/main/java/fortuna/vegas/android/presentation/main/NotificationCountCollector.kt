/*
 * Keeps the app bar's notification badge in step with a stream of counts while the owner is at
 * least CREATED. The badge is hidden for null or zero and shows the count otherwise.
 */
package fortuna.vegas.android.presentation.main

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

class NotificationCountCollector(
    private val owner: LifecycleOwner,
    private val counts: kotlinx.coroutines.flow.Flow<Int?>,
    private val activity: MainActivity,
) {
    suspend fun collect() {
        owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            counts.collect { value ->
                val count = value ?: 0
                val show = count != 0
                activity.getBinding().appBar.notifications.notificationCountImage.visibility =
                    if (show) View.VISIBLE else View.GONE
                if (show) {
                    // Counts above 100 are capped, so 150 shows "+100" while exactly 100 shows
                    // "100".
                    val text = if (count > 100) "+100" else count.toString()
                    activity.getBinding().appBar.notifications.notificationCountImage.text = text
                }
            }
        }
    }
}
