/*
 * Drives MainActivity's navigation from a stream of MainEvent values. Screen, home and promo
 * events go to the activity's NavController. http and https URLs open a web view, and other
 * schemes are posted again as DeepLink events. Text events start a casino search, and unmatched
 * events are ignored.
 */
package fortuna.vegas.android.presentation.main

import android.net.Uri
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
        // Collection restarts each time the owner reaches CREATED and stops when it is destroyed,
        // so collect suspends until then.
        owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            // For GoBack, popBackStack returns false when nothing is left to pop, and the activity
            // finishes instead.
            events.collect { event ->
                when (event) {
                    is MainEvent.NavigateToScreen ->
                        activity.getNavController().navigate(event.destinationId, event.args)
                    is MainEvent.NavigateToHome ->
                        activity.getNavController().navigate(ResourceIdsF.defaultFragment)
                    is MainEvent.GoBack ->
                        if (!activity.getNavController().popBackStack()) activity.finish()
                    is MainEvent.OpenPromo -> {
                        val promo = activity.getMainViewModel()
                            .menuItems
                            .firstOrNull { it.key == MenuItemType.PROMO.key }
                        // If no menu item has the promo key, the event does nothing.
                        promo?.let { activity.getNavController().navigate(it.destinationId) }
                    }
                    is MainEvent.OpenUrl -> when (Uri.parse(event.url).scheme) {
                        "http", "https" -> MainNavigator.navigateToWebView(event.url)
                        else -> MainNavigator.navigate(MainEvent.DeepLink(event.url))
                    }
                    is MainEvent.DispatchText -> activity.searchViewModel.searchCasinos(event.text)
                    is MainEvent.OpenChat -> MainNavigator.navigateToWebView(event.url, event.chatType)
                    else -> Unit
                }
            }
        }
    }
}
