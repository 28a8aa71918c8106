/*
 * Two-value choice between small and large text.
 */
package fortuna.vegas.android.data.model

enum class TextSize {
    Small,
    Large
}
