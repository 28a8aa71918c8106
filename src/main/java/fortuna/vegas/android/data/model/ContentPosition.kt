/*
 * Horizontal content position, read by the CarouselItem extensions.
 */
package fortuna.vegas.android.data.model

enum class ContentPosition {
    Left,
    Middle,
    Right
}
