/*
 * Holds a label's translated text, its color strings and its visibility flag.
 */
package app.label

data class LabelItem(
    val translation: String,
    val backgroundColor: String,
    val textColor: String,
    val isVisible: Boolean
)
