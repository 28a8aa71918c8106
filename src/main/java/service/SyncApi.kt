/*
 * Declares the sync endpoints as suspend Retrofit calls. Calls without a return type report
 * failure only by throwing. requestData sends its ids as the JSON body, and its optional limit and
 * cache values go as query parameters that Retrofit leaves out when null.
 */
package service

import app.remote.SyncCount
import app.remote.SyncRecord
import dto.EventsBody
import dto.RecordsBody
import request.DataRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The sync backend's calls.
 */
interface SyncApi {
    @POST("sync/timestamp")
    suspend fun submitTimestamp(@Query("timestamp") timestamp: Long)

    @GET("sync/count")
    suspend fun fetchCount(): SyncCount

    @POST("sync/data")
    suspend fun requestData(
        @Query("fetchToken") fetchToken: Boolean,
        @Body body: DataRequest?,
        @Query("limit") limit: Int? = null,
        @Query("useCache") useCache: Long? = null
    ): List<SyncRecord>

    @POST("sync/events")
    suspend fun sendEvents(@Body body: EventsBody)

    @POST("sync/records")
    suspend fun sendRecords(@Body body: RecordsBody)
}
