/*
 * A named, typed tag whose string value can hold a list of game codes.
 */
package app.api

data class PlayerTag(
    val name: String,
    val type: String,
    val value: String
) {

    /**
     * Strips brackets and quotes, then splits on commas, so ["a","b"] gives [a, b]. Spaces are
     * kept.
     */
    fun getGameCodes(): List<String> {
        return value.removePrefix("[")
            .removeSuffix("]")
            .replace("\"", "", false)
            .split(",")
    }
}
