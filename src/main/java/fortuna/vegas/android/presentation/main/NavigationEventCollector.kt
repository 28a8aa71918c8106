package fortuna.vegas.android.presentation.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import menu.MenuItemType
import app.res2.ResourceIdsF

class NavigationEventCollector(
    private val owner: LifecycleOwner,
    private val events: kotlinx.coroutines.flow.Flow<MainEvent>,
    private val activity: MainActivity,
) {
    suspend fun collect() {
        // Collection starts once CREATED is reached and is cancelled when the owner is destroyed.
        owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            // Events that arrive while no collector is active are handled only if the flow buffers
            // or replays them.
            events.collect { event ->
                when (event) {
                    is MainEvent.NavigateUp     -> activity.getNavController().navigateUp()
                    is MainEvent.NavigateToScreen ->
                        activity.getNavController().navigate(event.id, event.bundle)
                    is MainEvent.GoBack ->
                        activity.getNavController().popBackStack(ResourceIdsF.backStackRoot, true)
                    is MainEvent.OpenPromo -> {
                        // If the menu has no promo entry, OpenPromo does nothing.
                        val promo = activity.getMainViewModel()
                            .getMenuItems()
                            .firstOrNull { it.key == MenuItemType.PROMO.key }
                        promo?.let { activity.getNavController().navigate(it.destinationId) }
                    }
                    else -> Unit
                }
            }
        }
    }
}
