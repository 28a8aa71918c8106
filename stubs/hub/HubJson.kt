package app.notification.json

/** A hub message's body, whatever its type. */
abstract class AppResponse {
    var title: String? = null
    var message: String? = null
    var imageUrl: String? = null
    var navigationUrl: String? = null
}
