/*
 * Immutable promotion flag and integer position, compared by value.
 */
package fortuna.vegas.android.data.model

data class PromotionSettings (
    val promotionEnabled: Boolean,
    val promotionPosition: Int
)
