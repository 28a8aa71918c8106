/*
 * Turns a rectangle by a right angle step, normalising the angle first.
 */
package d5

import android.graphics.Rect

/**
 * Turns a rectangle of a width x height source by a multiple of 90 degrees clockwise, into the
 * coordinates of the turned source.
 */
object RectRotation {
    @JvmStatic
    fun rotateRect(src: Rect, width: Int, height: Int, rotation: Int, out: Rect) {
        // Normalises negative angles, so -90 acts as 270; angles that are not multiples of 90 copy
        // the rectangle unchanged.
        when (((rotation % 360) + 360) % 360) {
            // On a 100x50 source, (10, 0, 20, 5) becomes (45, 10, 50, 20) in the turned 50x100
            // source.
            90 -> out.set(height - src.bottom, src.left, height - src.top, src.right)
            180 -> out.set(width - src.right, height - src.bottom, width - src.left, height - src.top)
            270 -> out.set(src.top, width - src.right, src.bottom, width - src.left)
            else -> out.set(src)
        }
    }
}
