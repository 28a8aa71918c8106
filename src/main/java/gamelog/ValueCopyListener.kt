/*
 * A single-method interface, so a lambda can receive the tapped value.
 */
package gamelog

/** Told when a log row's value is tapped, to share it. */
fun interface ValueCopyListener {
    fun shareLog(message: String)
}
