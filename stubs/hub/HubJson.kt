// Part of the notification hub SDK stand-in (stubs/hub; the SDK is not served): only the members the app calls.
package app.notification.json

/** A hub message's body, whatever its type. */
abstract class AppResponse {
    var title: String? = null
    var message: String? = null
    var imageUrl: String? = null
    var navigationUrl: String? = null
}
