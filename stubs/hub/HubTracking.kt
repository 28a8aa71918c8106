// Part of the notification hub SDK stand-in (stubs/hub; the SDK is not served): only the members the app calls.
package hubtracking

/** What the hub reports about the player's use of its screen. */
interface HubEventListener {
    fun trackMessageClick(category: String, messageHeader: String)
    fun trackMessageFirstDisplayed(category: String, messageHeader: String)
    fun trackMessageFirstClick(category: String, messageHeader: String)
    fun trackIconClick(isRed: Boolean)
    fun trackMessageDelete(isRead: Boolean, category: String, messageHeader: String)
}
