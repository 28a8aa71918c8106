/*
 * Four integer paddings, one per side, in left, top, right, bottom order.
 */
package fortuna.vegas.android.data.model

data class GamePadding(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
)
