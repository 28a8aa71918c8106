/*
 * Two calls that set and clear the same flag.
 */
package content

/**
 * The stored toolbar flag, set by each screen on resume.
 */
interface ToolbarCallbacks {
    fun enableToolbarFlag()
    fun clearToolbarFlag()
}
