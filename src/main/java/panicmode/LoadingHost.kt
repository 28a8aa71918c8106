/*
 * setLoading takes a flag; retry takes no arguments and returns nothing.
 */
package panicmode

/**
 * Host that shows the account item while a screen allows it and reloads the client on retry.
 */
interface LoadingHost {
    fun setLoading(isLoading: Boolean)
    fun retry()
}
