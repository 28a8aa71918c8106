// Stands in for the data-sync SDK's request (the SDK is not served): the ids to sync and a tag.
package wd

open class SyncData {
    var uids: Set<String> = emptySet()
    var tag: String? = null
}
