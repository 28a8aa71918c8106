// Stands in for the adapter base class of the data-sync SDK the app's sync adapter extends (the
// SDK is not served): a sync pass asks the adapter to create its request and collect its entries.
package xd

import wd.SyncData

abstract class SyncAdapter {
    abstract fun collectEntries(request: SyncData): Collection<*>

    abstract fun create(): SyncData
}
