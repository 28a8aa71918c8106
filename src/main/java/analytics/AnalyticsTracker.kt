/*
 * Writes analytics screens and events to the debug log under one tag. Every event overload ends in
 * logEvent, which applies the given block to a new AnalyticsEventParams and logs the name together
 * with the resulting map. setScreenName is the only writer of origin, so events that send origin
 * carry the screen set last, or an empty string before any.
 */
package analytics

import android.app.Activity
import android.content.Context
import android.util.Log

/**
 * The app's event tracker, called statically from every screen. It writes screens and events
 * (name and parameters) to the log; [origin] is the screen shown last, which events send as their
 * origin.
 */
object AnalyticsTracker {
    private const val TAG = "Analytics"

    var origin: String = ""
        private set

    /**
     * Returns the object itself, for callers that expect an instance accessor.
     */
    val instance: AnalyticsTracker get() = this

    fun logEvent(event: String, logScreenEvent: AnalyticsEventParams.() -> Unit = {}) {
        val params = AnalyticsEventParams().apply(logScreenEvent)
        Log.d(TAG, "$event ${params.values}")
    }

    fun logEvent(category: String, action: String?) = logEvent(category) {
        param("action", action)
    }

    /**
     * The origin lambda runs right away, while the event is being built.
     */
    fun logEventWithParams(event: String, origin: () -> String) = logEvent(event) {
        param("origin", origin())
    }

    /**
     * A null category is logged with an empty name. A null action is left out, whereas log stores
     * the action key with a null value.
     */
    fun trackEvent(category: String?, action: String? = null) = logEvent(category.orEmpty()) {
        if (action != null) param("action", action)
    }

    fun log(category: String, action: String?) = logEvent(category, action)

    fun track(event: String) = logEvent(event)

    /**
     * A button press logs an event and ignores screen. Otherwise a non-null screen becomes the new
     * origin, and a null screen does nothing.
     */
    fun track(context: Context?, screen: String? = null, isButtonPressedEvent: Boolean = false) {
        if (isButtonPressedEvent) {
            logEvent("button_pressed") { param("origin", origin) }
        } else if (screen != null) {
            setScreenName(screen)
        }
    }

    fun trackScreen(activity: Activity?, screen: String) = setScreenName(screen)

    fun setScreenName(screen: String) {
        origin = screen
        Log.d(TAG, "screen $screen")
    }

    fun logGameClick(widget: String?, widgetSubtype: String?, name: String?) = logEvent("game_click") {
        param("widget", widget)
        param("widget_subtype", widgetSubtype)
        param("name", name)
    }

    fun trackFilterSelection(type: String, name: String?) = logEvent("filter_selection") {
        param("type", type)
        param("name", name)
    }

    fun logFiltersApplied(
        filterCategories: String?,
        filterProviders: String?,
        filterCollections: String?,
        filterJackpotsEnabled: String?,
        filterGambleEnabled: String?,
        filterBetAmount: String?,
    ) = logEvent("casino_filters_applied") {
        param("filter_categories", filterCategories)
        param("filter_providers", filterProviders)
        param("filter_collections", filterCollections)
        param("filter_jackpots_enabled", filterJackpotsEnabled)
        param("filter_gamble_enabled", filterGambleEnabled)
        param("filter_bet_amount", filterBetAmount)
    }

    fun trackHubVisibility(show: Boolean) = logEvent("notification_hub_visibility") {
        // The flag is stored through toString, as "true" or "false".
        param("visible", show)
    }
}
