/*
 * Defines two fixed chip sizes held in dp and converted to pixels through dpToPxSystem on every
 * call, not cached.
 */
package enums

import kk.dpToPxSystem

enum class ProviderSize(private val widthDp: Int, private val heightDp: Int, private val paddingDp: Int) {
    SMALL(96, 48, 8),
    MEDIUM(128, 64, 10);

    /** The chip's width in pixels, which is also its grid step. */
    fun value(): Int = width()
    fun width(): Int = widthDp.dpToPxSystem()
    fun height(): Int = heightDp.dpToPxSystem()
    fun padding(): Int = paddingDp.dpToPxSystem()
}
