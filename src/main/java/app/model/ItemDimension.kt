/*
 * Each size pairs its configuration key with a tile width in dp.
 */
package app.model

import kk.dpToPxSystem

/**
 * Game tile sizes; [key] is the widget's `size` in the configuration, [widthPx] the tile width.
 */
enum class ItemDimension(val key: String, private val widthDp: Int) {
    SMALL("small", 100),
    MEDIUM("medium", 130),
    LARGE("large", 160),
    EXTRA_LARGE("extra_large", 200),
    WIDE("wide", 280),
    LONG("long", 130);

    /**
     * Recomputed on every read through dpToPxSystem; MEDIUM and LONG share 130 dp.
     */
    val widthPx: Int get() = widthDp.dpToPxSystem()
}
