/*
 * Parcelable holder of one nullable login message string, so the message can be passed inside a
 * Bundle.
 */
package fortuna.vegas.android.data.model

import android.os.Parcel
import android.os.Parcelable

data class ActionShowLoginMessage(
    var message: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActionShowLoginMessage> {
        override fun createFromParcel(parcel: Parcel): ActionShowLoginMessage {
            // Must read fields in the order writeToParcel wrote them; a new field goes into both
            // methods at the same position.
            return ActionShowLoginMessage(parcel.readString())
        }

        override fun newArray(size: Int): Array<ActionShowLoginMessage?> {
            return arrayOfNulls(size)
        }
    }
}
