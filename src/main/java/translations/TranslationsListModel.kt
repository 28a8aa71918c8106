/*
 * Holds the texts, labels and error messages for a date-entry form.
 */
package translations

data class TranslationsListModel(
    val titleText: String,
    val confimButtonText: String,
    val ageLimitErrorText: String,
    val insertErrorText: String,
    val day: String,
    val month: String,
    val year: String
)
