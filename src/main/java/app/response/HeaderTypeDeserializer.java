/*
 * Turns a notification JSON object into a NotificationDto. It first reads header.type, then
 * deserializes the whole element with a fresh Gson that registers a HeaderTypeAdapter for
 * AppResponse built around that type. The type is resolved by enum name, and a missing header, a
 * non-object header or an unrecognized name becomes HeaderType.UNKNOWN. Any exception thrown
 * during parsing makes the method return null instead of propagating.
 */
package app.response;

import app.notification.json.AppResponse;
import app.notification.json.HeaderTypeAdapter;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import app.model.HeaderType;

import java.lang.reflect.Type;

public final class HeaderTypeDeserializer implements JsonDeserializer {
    @Override
    public NotificationDto deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        NotificationDto notificationDto = null;
        try {
            JsonObject jsonObject = json instanceof JsonObject ? (JsonObject) json : null;
            JsonElement headerElement = jsonObject != null ? jsonObject.get("header") : null;
            JsonObject headerObject = headerElement instanceof JsonObject ? (JsonObject) headerElement : null;
            JsonElement typeElement = headerObject != null ? headerObject.get("type") : null;
            // If type is JsonNull or a JSON object, getAsString throws; that reaches the outer
            // catch and returns null, not UNKNOWN.
            String typeName = typeElement != null ? typeElement.getAsString() : null;
            HeaderType headerTypeValueOf;
            try {
                // valueOf matches the exact, case-sensitive constant name, so a name that differs
                // only in letter case falls back to UNKNOWN.
                headerTypeValueOf = typeName != null ? HeaderType.valueOf(typeName) : null;
            } catch (Exception e) {
                // unknown header types fall back to UNKNOWN below
                headerTypeValueOf = null;
            }
            if (headerTypeValueOf == null) {
                headerTypeValueOf = HeaderType.UNKNOWN;
            }
            // A new Gson is built on every call, so the adapter carries this message's header type
            // alone.
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(AppResponse.class, new HeaderTypeAdapter(headerTypeValueOf));
            notificationDto = gsonBuilder.create().fromJson(json, NotificationDto.class);
            return notificationDto;
        } catch (Exception e) {
            return notificationDto;
        }
    }
}
