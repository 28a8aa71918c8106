/*
 * Presets hold dp and sp values; the getters convert dp to pixels on each call, while textSize
 * stays in sp.
 */
package ok

import kk.dpToPxSystem

/**
 * Quick navigation tile sizes; [sizeKey] is the item's `customSize`.
 */
enum class ItemSizePreset(
    private val key: String,
    private val heightDp: Int,
    private val imageDp: Int,
    private val marginDp: Int,
    private val textSp: Float,
    private val widthDp: Int
) {
    SMALL("small", 60, 24, 4, 12f, 60),
    MEDIUM("medium", 80, 32, 6, 13f, 80),
    /**
     * Shares SMALL's height, image, margin and text size, but is 140dp wide.
     */
    LONG("long", 60, 24, 4, 12f, 140);

    fun sizeKey(): String = key
    fun height(): Int = heightDp.dpToPxSystem()
    fun imageDimension(): Int = imageDp.dpToPxSystem()
    fun margin(): Int = marginDp.dpToPxSystem()
    fun textSize(): Float = textSp
    fun width(): Int = widthDp.dpToPxSystem()
}
