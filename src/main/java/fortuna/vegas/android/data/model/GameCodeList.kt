/*
 * Wraps a list of game codes so it can be written to a Parcel as one object.
 */
package fortuna.vegas.android.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class GameCodeList(val gameCodes: List<String>) : Parcelable
