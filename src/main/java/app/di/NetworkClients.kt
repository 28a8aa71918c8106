/*
 * Builds the app's Retrofit from a base OkHttpClient. Retry, request logging and an on-disk cache
 * are added according to the flags, and the base URL is read from persistence on each call.
 */
package app.di

import android.util.Log
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import java.io.File
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

private const val CACHE_SIZE = 10L * 1024 * 1024

/**
 * The one Retrofit builder: the backend's base URL from the settings, the app's HTTP client with
 * the asked logging, cache and retry, and the given converter.
 */
fun createRetrofit(
    persistence: DataPersistence,
    client: OkHttpClient,
    converterFactory: Converter.Factory,
    isLoggingEnabled: Boolean,
    isVerboseLoggingEnabled: Boolean,
    isCachingEnabled: Boolean,
    isRetryEnabled: Boolean
): Retrofit {
    // newBuilder leaves the passed client untouched, so these settings reach only the client
    // handed to Retrofit.
    val builder = client.newBuilder().retryOnConnectionFailure(isRetryEnabled)
    // Either flag adds the one-line log of method, URL and status code; the verbose flag also logs
    // both sets of headers.
    if (isLoggingEnabled || isVerboseLoggingEnabled) {
        builder.addInterceptor { chain ->
            val request = chain.request()
            val response = chain.proceed(request)
            Log.i("HTTP", "${request.method} ${request.url} -> ${response.code}")
            if (isVerboseLoggingEnabled) Log.v("HTTP", "${request.headers}\n${response.headers}")
            response
        }
    }
    if (isCachingEnabled) {
        // An http folder under java.io.tmpdir, capped at 10 × 1024 × 1024 = 10,485,760 bytes.
        builder.cache(Cache(File(System.getProperty("java.io.tmpdir"), "http"), CACHE_SIZE))
    }
    return Retrofit.Builder()
        .baseUrl(persistence.apiBaseUrl)
        .client(builder.build())
        .addConverterFactory(converterFactory)
        .build()
}
