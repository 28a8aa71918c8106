/*
 * Each class wraps one list so that it is sent as a named field.
 */
package dto

import app.remote.SyncEvent
import app.remote.SyncRecord

data class EventsBody(val events: List<SyncEvent>)

data class RecordsBody(val records: List<SyncRecord>)
