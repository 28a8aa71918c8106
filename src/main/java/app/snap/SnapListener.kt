/*
 * onPageSelected forwards to scrollToPointer by default, and scrollToPointer does nothing unless
 * overridden.
 */
package app.snap

/**
 * Told which item a snapping list settled on.
 */
interface SnapListener {
    fun onPageSelected(position: Int) = scrollToPointer(position)
    fun scrollToPointer(position: Int) {}
}
