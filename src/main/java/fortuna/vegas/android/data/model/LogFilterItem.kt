/*
 * Pairs a filter name with an on/off flag that can be changed in place.
 */
package fortuna.vegas.android.data.model

data class LogFilterItem(
    val name: String,
    var value: Boolean
)
