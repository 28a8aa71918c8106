/*
 * Holds first-line and remaining-line indents as TextUnits with structural equality.
 */
package app.ui.text

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

class TextIndent(
    val firstLine: TextUnit = 0.sp,
    val restLine: TextUnit = 0.sp,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextIndent) return false
        // TextUnit equality includes the unit type, so a 4.sp indent and a 4.em indent are not
        // equal.
        if (firstLine != other.firstLine) return false
        if (restLine != other.restLine) return false
        return true
    }

    override fun hashCode(): Int {
        return firstLine.hashCode() * 31 + restLine.hashCode()
    }

    override fun toString(): String {
        return "TextIndent(firstLine=$firstLine, restLine=$restLine)"
    }

    companion object {
        /**
         * Default matches the constructor defaults, so TextIndent() equals it even though it is a
         * separate instance.
         */
        val Default: TextIndent = TextIndent(
            firstLine = 0.sp,
            restLine = 0.sp,
        )
    }
}
