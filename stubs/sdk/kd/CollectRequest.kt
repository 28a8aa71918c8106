// Stands in for the data-sync SDK's collect request (the SDK is not served): a sync request with
// the options each collected entry gets and the store the entries go to.
package kd

import wd.SyncData

class CollectRequest : SyncData() {
    var options: Map<String, String> = emptyMap()
    var store: String = "default"
}
