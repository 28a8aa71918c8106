package ticker

import app.translations.TranslationRepository
import kk.ApiResult
import kk.handleApiResult

/**
 * Loads one list for a startup cache: its data on success, else the error for the splash, a
 * translated "connection unavailable" when the server could not be reached and null otherwise.
 */
internal suspend fun <T> ApiResult<T>.loadInto(onError: (String?) -> Unit, store: (T) -> Unit) =
    handleApiResult(
        onSuccess = { store(it) },
        onError = { _, _ -> onError(null) },
        onNoConnection = { onError(TranslationRepository.translate("main.connection.unavailable")) }
    )
