/*
 * Holds an error code and optional error text, which asText joins into one line.
 */
package app.api

data class PlayLoginResponse (val errorCode : Int, val errorText: String?) {
    fun asText(): String {
        return "Response(error_code=$errorCode, error_message=$errorText)"
    }
}
