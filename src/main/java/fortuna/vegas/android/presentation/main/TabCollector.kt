/*
 * While the owner is at least created, each emitted number is passed to the activity as a tab
 * index, and only the latest value is handled.
 */
package fortuna.vegas.android.presentation.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectTabs(
    owner: LifecycleOwner,
    flow: Flow<Number>,
    activity: MainActivity,
) {
    owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
        // toInt truncates any fractional part, so 2.7 becomes tab 2.
        flow.collectLatest { value ->
            activity.navigateToTab(value.toInt())
        }
    }
}
