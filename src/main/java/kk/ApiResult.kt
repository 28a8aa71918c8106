/*
 * Wraps backend calls into ApiResult values and hands them to callbacks. safeApiCall runs a
 * suspending call and sorts what it throws into Error or NoConnection, and awaitResponse does the
 * same for a Retrofit Call. handleApiResult, collectResult and onExpired consume the result. Only
 * coroutine cancellation gets through as an exception.
 */
package kk

import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await

/**
 * The answer of a backend call: its data, an error the server gave (HTTP status and message), or
 * no answer at all (no connection).
 */
sealed class ApiResult<out T> {
    data class Success<T>(override val data: T) : ApiResult<T>()
    data class Error(val code: Int?, val message: String?) : ApiResult<Nothing>()
    data class NoConnection(val exception: Throwable) : ApiResult<Nothing>()

    /**
     * Only Success overrides this, so reading data on a failure gives null.
     */
    open val data: T? get() = null
    val isSuccessful: Boolean get() = this is Success
}

suspend fun <T> safeApiCall(call: suspend () -> T): ApiResult<T> = try {
    ApiResult.Success(call())
} catch (e: HttpException) {
    // The error body text is preferred to the exception message, as it carries the server's own
    // message.
    ApiResult.Error(e.code(), e.response()?.errorBody()?.string() ?: e.message())
} catch (e: IOException) {
    // Any IOException, timeouts included, is taken as no answer.
    ApiResult.NoConnection(e)
} catch (e: CancellationException) {
    // Cancellation, like HttpException above, is a RuntimeException, so it is caught and rethrown
    // before the last catch could turn it into an Error and keep it from reaching the coroutine.
    throw e
} catch (e: RuntimeException) {
    // An answer the converter cannot read (malformed JSON or XML).
    ApiResult.Error(null, e.message)
}

/**
 * Hands the result to its callback: [onError] gets the server's status and message, [onNoConnection]
 * a call that got no answer, and [onFailure] either failure.
 */
suspend fun <T> ApiResult<T>.handleApiResult(
    onSuccess: suspend (T) -> Unit = {},
    onError: suspend (code: Int?, message: String?) -> Unit = { _, _ -> },
    onNoConnection: suspend () -> Unit = {},
    onFailure: suspend () -> Unit = {}
) {
    when (this) {
        is ApiResult.Success -> onSuccess(data)
        is ApiResult.Error -> {
            // The specific callback runs first and onFailure after it, for both kinds of failure.
            onError(code, message)
            onFailure()
        }
        is ApiResult.NoConnection -> {
            onNoConnection()
            onFailure()
        }
    }
}

/**
 * Each emitted result goes through handleApiResult with only success and general failure, so
 * status codes and messages are not passed on.
 */
suspend fun <T> Flow<ApiResult<T>>.collectResult(
    onSuccess: suspend (T) -> Unit,
    onFailure: suspend () -> Unit = {}
) = collect { it.handleApiResult(onSuccess = onSuccess, onFailure = onFailure) }

/**
 * Retrofit's await throws HttpException for a non-2xx response, which safeApiCall turns into
 * Error.
 */
suspend fun <T : Any> Call<T>.awaitResponse(): ApiResult<T> = safeApiCall { await() }

/**
 * Runs [block] when the server answered that the player's session has expired (401).
 */
suspend fun <T> ApiResult<T>.onExpired(block: suspend () -> Unit): ApiResult<T> {
    // Only an Error whose code is 401 triggers the block; the same result is returned so calls can
    // be chained.
    if (this is ApiResult.Error && code == 401) block()
    return this
}
