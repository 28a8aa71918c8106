/*
 * Pairs one parent string with an ordered list of child strings.
 */
package fortuna.vegas.android.data.model

data class GroupProvider(
    val parent: String,
    val children: List<String>
)
