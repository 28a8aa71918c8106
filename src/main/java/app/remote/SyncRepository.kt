/*
 * Forwards sync operations to SyncApi, wrapping event and record lists in their request-body types
 * and passing the other arguments through unchanged.
 */
package app.remote

import dto.EventsBody
import dto.RecordsBody
import request.DataRequest
import service.SyncApi

class SyncRepository(private val api: SyncApi) {

    suspend fun submitTimestamp(timestamp: Long) {
        api.submitTimestamp(timestamp)
    }

    /**
     * Only the count field of the API response is returned.
     */
    suspend fun fetchCount(): Int {
        return api.fetchCount().count
    }

    // The third parameter of the API call is left at its default value
    suspend fun requestData(
        fetchToken: Boolean = false,
        body: DataRequest? = null,
        useCache: Long? = null
    ) = api.requestData(fetchToken, body, useCache = useCache)

    suspend fun sendEvents(events: List<SyncEvent>) {
        api.sendEvents(EventsBody(events))
    }

    suspend fun sendRecords(records: List<SyncRecord>) {
        api.sendRecords(RecordsBody(records))
    }
}
