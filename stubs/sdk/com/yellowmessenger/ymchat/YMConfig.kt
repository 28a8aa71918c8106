/*
 * Holds the bot settings the app assigns.
 */
package com.yellowmessenger.ymchat

/** Stand-in for the YM Chat SDK's bot configuration (the fields the app sets). */
class YMConfig(val botId: String) {
    var version: Int = 1
    var statusBarColor: Int = 0
    var closeButtonColor: Int = 0
    var enableSpeech: Boolean = false
    var customBaseUrl: String = ""
    var ymAuthenticationToken: String? = null
    var payload: HashMap<String, Any?> = hashMapOf()
}
