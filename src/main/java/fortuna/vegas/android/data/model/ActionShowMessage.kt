/*
 * Parcelable holder of one nullable message string, written to and read back from the parcel as a
 * single string.
 */
package fortuna.vegas.android.data.model

import android.os.Parcel
import android.os.Parcelable

data class ActionShowMessage(
    var showMessage: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(showMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActionShowMessage> {
        override fun createFromParcel(parcel: Parcel): ActionShowMessage {
            // Reads back the one string writeToParcel wrote; both methods must change together if
            // a field is added.
            return ActionShowMessage(parcel.readString())
        }

        override fun newArray(size: Int): Array<ActionShowMessage?> {
            return arrayOfNulls(size)
        }
    }
}
