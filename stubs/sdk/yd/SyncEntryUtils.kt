// Stands in for the data-sync SDK's entry helpers and entry store (the SDK is not served): options
// are copied onto an entry, an entry is bound to its request's id, and stores keep their entries.
package yd

import md.CollectEntry
import wd.SyncData

object SyncEntryUtils {
    @JvmStatic
    fun applyOptions(entry: CollectEntry, options: Map<String, String>) {
        entry.options.putAll(options)
    }

    @JvmStatic
    fun bind(request: SyncData, entry: CollectEntry, uid: String) {
        if (uid in request.uids) entry.uid = uid
    }
}

object SyncStorage {
    private val stores = mutableMapOf<String, MutableList<CollectEntry>>()

    @JvmStatic
    fun put(store: String, entry: CollectEntry) {
        stores.getOrPut(store) { mutableListOf() }.add(entry)
    }
}
