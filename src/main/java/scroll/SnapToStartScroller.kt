/*
 * Overrides both snap preferences so a smooth scroll ends with its target aligned to the list's
 * start edge, in either orientation, instead of whichever edge is nearest.
 */
package scroll

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Smooth scroll that brings its target position to the start of the list.
 */
class SnapToStartScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getHorizontalSnapPreference() = SNAP_TO_START

    override fun getVerticalSnapPreference() = SNAP_TO_START
}
