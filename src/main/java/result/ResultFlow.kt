/*
 * Two-case result in which Success may still carry a null URL and Failure holds no detail.
 */
package result

/**
 * The outcome of loading a page's URL: the URL, or a failure.
 */
sealed class ResultFlow {
    data class Success(val data: String?) : ResultFlow()

    class Failure : ResultFlow()
}
