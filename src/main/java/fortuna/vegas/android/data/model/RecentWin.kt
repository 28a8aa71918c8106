/*
 * One recent win entry; every field nullable, only amount reassignable.
 */
package fortuna.vegas.android.data.model

data class RecentWin(
    val gameCode: String?,
    val thumbnail: String?,
    var amount: String?,
    val gameName: String?
)
