/*
 * One language entry identified by its key. The default flag is fixed, while active can be
 * toggled.
 */
package fortuna.vegas.android.data.model

data class Language(
    val key: String,
    val default: Boolean,
    var active: Boolean = false
)
