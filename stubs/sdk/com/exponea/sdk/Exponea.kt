package com.exponea.sdk

import android.content.Context
import com.exponea.sdk.models.CustomerIds
import com.exponea.sdk.models.ExponeaConfiguration
import com.exponea.sdk.models.FlushMode
import com.exponea.sdk.models.PropertiesList
import com.exponea.sdk.util.Logger

/**
 * Stand-in for the Exponea (Bloomreach Engagement) Android SDK's `Exponea` object, which is not
 * served. It sends nothing: each tracking call is kept in [tracked] as (event type, properties),
 * with the customer ids of identifyCustomer and the token of trackPushToken/handleNewToken.
 */
object Exponea {
    data class Tracked(val type: String, val properties: Map<String, Any?>)

    internal val tracked: MutableList<Tracked> = java.util.Collections.synchronizedList(mutableListOf())

    var flushMode: FlushMode = FlushMode.PERIOD
    var sessionTimeout: Double = 60.0
    var autoPushNotification: Boolean = true
    var checkPushSetup: Boolean = false
    var loggerLevel: Logger.Level = Logger.Level.INFO
    var defaultProperties: HashMap<String, Any> = hashMapOf()

    var isInitialized: Boolean = false
        private set

    fun init(context: Context, configuration: ExponeaConfiguration) {
        defaultProperties = HashMap(configuration.defaultProperties)
        isInitialized = true
    }

    fun trackEvent(properties: PropertiesList, timestamp: Double? = null, eventType: String?) {
        tracked += Tracked(eventType.orEmpty(), defaultProperties + properties.properties)
    }

    fun trackSessionStart() {
        tracked += Tracked("session_start", HashMap(defaultProperties))
    }

    fun trackSessionEnd() {
        tracked += Tracked("session_end", HashMap(defaultProperties))
    }

    fun identifyCustomer(customerIds: CustomerIds, properties: PropertiesList) {
        tracked += Tracked("identify", customerIds.ids + properties.properties)
    }

    fun anonymize() {
        tracked += Tracked("anonymize", emptyMap())
    }

    fun trackPushToken(token: String) {
        tracked += Tracked("push_token", mapOf("token" to token))
    }

    fun handleNewToken(context: Context, token: String) = trackPushToken(token)
}
