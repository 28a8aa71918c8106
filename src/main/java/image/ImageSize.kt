/*
 * Chooses how big a remote picture is loaded; loadImage overrides the size only for ORIGINAL.
 */
package image

/**
 * Size class of a remote picture; [NORMAL] loads it at the view's size, [ORIGINAL] at its own.
 */
enum class ImageSize {
    NORMAL,
    ORIGINAL
}
