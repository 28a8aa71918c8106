/*
 * Debug-log kinds whose settingName is the constant's name in lower case, so
 * valueOf(settingName.uppercase()) maps a stored string back to its constant.
 */
package app.game

/**
 * Kinds of debug-log entries: [settingName] is the entry's action in the log table and the name of
 * its log filter. The first entry stands for all kinds.
 */
enum class GameMessageType(val settingName: String) {
    ALL("all"),
    API_REQUEST("api_request"),
    API_RESPONSE("api_response"),
    LOAD_GAME("load_game"),
    CLOSE_GAME("close_game"),
    LOAD_WEBVIEW("load_webview"),
    CLOSE_WEBVIEW("close_webview"),
    REDIRECT("redirect"),
    OPEN_BROWSER("open_browser"),
    JAVA("java")
}
