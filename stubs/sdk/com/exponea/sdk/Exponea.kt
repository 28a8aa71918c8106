/*
 * Every init here copies the configuration's default properties again, whereas the SDK ignores any
 * init after the first.
 */
package com.exponea.sdk

import android.content.Context
import com.exponea.sdk.models.CustomerIds
import com.exponea.sdk.models.ExponeaConfiguration
import com.exponea.sdk.models.FlushMode
import com.exponea.sdk.models.PropertiesList
import com.exponea.sdk.util.Logger

/**
 * Stand-in for the Exponea (Bloomreach Engagement) Android SDK's `Exponea` object, which is not
 * served. It sends and keeps nothing: its tracking calls do nothing.
 */
object Exponea {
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

    fun trackEvent(properties: PropertiesList, timestamp: Double? = null, eventType: String?) {}

    fun trackSessionStart() {}

    fun trackSessionEnd() {}

    fun identifyCustomer(customerIds: CustomerIds, properties: PropertiesList) {}

    fun anonymize() {}

    fun trackPushToken(token: String) {}

    fun handleNewToken(context: Context, token: String) = trackPushToken(token)
}
