/*
 * Two-value choice between the primary and the secondary button color.
 */
package fortuna.vegas.android.data.model

enum class ButtonColor {
    Primary,
    Secondary
}
