/*
 * Holds a horizontal scale and skew for text and compares them field by field.
 */
package app.ui.text

class TextGeometricTransform(
    val scaleX: Float,
    val skewX: Float,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextGeometricTransform) return false
        return scaleX == other.scaleX && skewX == other.skewX
    }

    override fun hashCode(): Int {
        return scaleX.hashCode() * 31 + skewX.hashCode()
    }

    override fun toString(): String {
        return "TextGeometricTransform(scaleX=$scaleX, skewX=$skewX)"
    }

    companion object {
        /**
         * Default uses scaleX 1 and skewX 0, and any transform built with those values equals it.
         */
        val Default = TextGeometricTransform(
            scaleX = 1f,
            skewX = 0f,
        )
    }
}
