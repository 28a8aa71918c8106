/*
 * Derives a carousel item's text alignment, and which side images to show, from its
 * contentPosition alone.
 */
package fortuna.vegas.android.data.model

import android.view.View

val CarouselItem.textAlignment: Int
    get() = when (this.contentPosition) {
        ContentPosition.Left -> View.TEXT_ALIGNMENT_VIEW_START
        // Right, or any other value, falls to the else branch; view start and end follow the
        // layout direction.
        ContentPosition.Middle -> View.TEXT_ALIGNMENT_CENTER
        else -> View.TEXT_ALIGNMENT_VIEW_END
    }

/**
 * Each side image hides only when content sits on that side, so Middle shows both.
 */
val CarouselItem.isLeftImageVisible: Boolean get() {
    return this.contentPosition != ContentPosition.Left
}

val CarouselItem.isRightImageVisible: Boolean get() {
    return this.contentPosition != ContentPosition.Right
}
