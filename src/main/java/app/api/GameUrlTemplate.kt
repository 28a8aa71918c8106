/*
 * Carries an error text and an optional URL list, with asText giving a one-line summary of both.
 */
package app.api

import com.google.gson.annotations.SerializedName

data class GameUrlTemplate(
    val errorText: String?,
    @SerializedName("urlList")
    val urls: List<GameUrls>?
) {
    /**
     * A null or empty list, or a null first url, all print as null.
     */
    fun asText() = "Response(error_message=$errorText, url=${urls?.takeIf { it.isNotEmpty() }?.first()?.url ?: "null"})"
}
