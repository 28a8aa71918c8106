/*
 * Pairs a linearity mode with a subpixel-positioning flag, offers two named presets, Static and
 * Animated, and compares instances by value.
 */
package app.ui.text

class TextMotion(
    val linearity: Linearity,
    val subpixelPositioning: Boolean,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextMotion) return false
        if (linearity != other.linearity) return false
        return subpixelPositioning == other.subpixelPositioning
    }

    override fun hashCode(): Int {
        return linearity.hashCode() * 31 + subpixelPositioning.hashCode()
    }

    override fun toString(): String {
        // Matching is by value, so any instance equal to a preset prints that preset's name and
        // every other combination prints Invalid.
        return when (this) {
            Static -> "TextMotion.Static"
            Animated -> "TextMotion.Animated"
            else -> "Invalid"
        }
    }

    companion object {
        val Static = TextMotion(Linearity.FontHinting, false)
        private val Animated = TextMotion(Linearity.Linear, true)
    }

    @JvmInline
    value class Linearity private constructor(private val value: Int) {
        companion object {
            val Linear = Linearity(1)
            val FontHinting = Linearity(2)
            val None = Linearity(3)
        }
    }
}
