/*
 * Represents text paint as a color, a shader brush with alpha, or the Unspecified sentinel. The
 * companion maps Compose brushes and colors into these. Merge lets the incoming foreground win
 * unless it is Unspecified, with brushes taking priority over colors.
 */
package app.ui.text

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SolidColor

interface TextForeground {
    val color: Color
    val brush: Brush?
    val alpha: Float

    fun takeOrElse(block: () -> TextForeground): TextForeground =
        if (this != Unspecified) this else block()

    /**
     * With two brushes, other's brush is kept and its alpha goes through mergeAlpha with this
     * alpha supplied lazily; if only one side is a brush, that side wins over any color.
     */
    fun merge(other: TextForeground): TextForeground {
        return when {
            other is BrushForeground && this is BrushForeground -> {
                BrushForeground(
                    brush = other.brush,
                    alpha = other.alpha.mergeAlpha { this.alpha }
                )
            }
            other is BrushForeground -> other
            this is BrushForeground -> this
            else -> other.takeOrElse { this }
        }
    }

    companion object {
        /**
         * A solid color has the alpha folded into the color itself, and a null brush gives
         * Unspecified.
         */
        fun create(brush: Brush?, alpha: Float): TextForeground = when (brush) {
            null -> Unspecified
            is SolidColor -> {
                ofColor(brush.value.colorWithAlpha(alpha))
            }
            is ShaderBrush -> {
                BrushForeground(brush, alpha)
            }
        }

        fun ofColor(color: Color): TextForeground {
            return when (color) {
                Color.Unspecified -> Unspecified
                else -> ColorForeground(color)
            }
        }
    }

    object Unspecified : TextForeground {
        override val color: Color
            get() = Color.Unspecified
        override val brush: Brush?
            get() = null
        override val alpha: Float
            get() = Float.NaN
    }
}
