/*
 * Immutable pair of update version and URL strings, compared by value.
 */
package fortuna.vegas.android.data.model

data class AppUpdateConfig(
        val updateVersion: String,
        val updateUrl: String
)
