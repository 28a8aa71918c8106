/*
 * Implements StoreContract around a given AppDatabase, which it holds privately.
 */
package app.storage

import fortuna.vegas.android.data.local.database.AppDatabase

class DatabaseStore(
    private val database: AppDatabase,
) : StoreContract
