/*
 * Two foreground kinds share one way to read alpha. A plain colour uses its own alpha and has no
 * brush, while a brush carries a separate alpha and leaves the colour unspecified. mergeAlpha
 * evaluates its fallback only for NaN, and colorWithAlpha multiplies, so a colour at 0.8 with
 * alpha 0.5 ends at 0.4.
 */
package app.ui.text

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush

/** A plain text colour. */
internal data class ColorForeground(override val color: Color) : TextForeground {
    override val brush: Brush? get() = null
    override val alpha: Float get() = color.alpha
}

/** A shader brush with its own alpha. */
internal data class BrushForeground(override val brush: ShaderBrush, override val alpha: Float) : TextForeground {
    override val color: Color get() = Color.Unspecified
}

/** This alpha, or the one [other] gives when this one is unspecified (NaN). */
internal fun Float.mergeAlpha(other: () -> Float): Float = if (isNaN()) other() else this

/** The colour with its alpha scaled by [alpha]; a NaN or 1 alpha leaves it as it is. */
internal fun Color.colorWithAlpha(alpha: Float): Color =
    if (alpha.isNaN() || alpha >= 1f) this else copy(alpha = this.alpha * alpha)
