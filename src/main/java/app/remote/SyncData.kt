/*
 * Three plain data classes with generated equality; only SyncRecord's value may be null.
 */
package app.remote

/**
 * The sync backend's items: an event the app sends, a record it keeps, and how many there are.
 */
data class SyncEvent(val name: String, val timestamp: Long)

data class SyncRecord(val id: String, val value: String?)

data class SyncCount(val count: Int)
