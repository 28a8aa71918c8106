// Stands in for the data-sync SDK's collected entry (the SDK is not served).
package md

class CollectEntry {
    var uid: String? = null
    var tag: String? = null
    val options = mutableMapOf<String, String>()
}
