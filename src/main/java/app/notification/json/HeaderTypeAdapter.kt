/*
 * Deserializes a notification payload into the AppResponse class chosen by the HeaderType given at
 * construction, not by anything read from the JSON. Known header types hand the element to Gson's
 * context with a concrete class. Any other type wraps the element's string value in
 * UnknownNotification, and every failure yields null instead of an exception.
 */
package app.notification.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import app.model.HeaderType
import notification.BetslipNotification
import notification.BetslipSharingNotification
import notification.DefaultNotification
import notification.MarketingNotification
import notification.UnknownNotification
import java.lang.reflect.Type

class HeaderTypeAdapter(private val type: HeaderType) : JsonDeserializer<AppResponse> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): AppResponse? {
        // A null context or json also gives null; asString on an object or array throws and is
        // caught below, so callers must handle a null result.
        return try {
            when (type) {
                HeaderType.MARKETING_NOTIFICATION -> context?.deserialize<AppResponse>(
                    json, MarketingNotification::class.java
                )

                HeaderType.BETSLIP_SHARING_NOTIFICATION -> context?.deserialize<AppResponse>(
                    json, BetslipSharingNotification::class.java
                )

                HeaderType.BETSLIP_NOTIFICATION -> context?.deserialize<AppResponse>(
                    json, BetslipNotification::class.java
                )

                HeaderType.DEFAULT_NOTIFICATION -> context?.deserialize<AppResponse>(
                    json, DefaultNotification::class.java
                )

                else -> json?.asString?.let { UnknownNotification(it) }
            }
        } catch (e: Exception) {
            null
        }
    }
}
