/*
 * Wraps a parameter object and a dialog id so they can pass through an Android Parcel;
 * createFromParcel reads the fields in exactly the order writeToParcel writes them.
 */
package fortuna.vegas.android.data.model

import android.os.Parcel
import android.os.Parcelable

data class ActionShowDialog(
    var parameters: BonusParameters?,
    var dialogId: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The leading int flags presence: 0 means null and nothing more is written, and 1 means
        // the parameters follow.
        if (parameters == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parameters!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(dialogId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActionShowDialog> {
        override fun createFromParcel(parcel: Parcel): ActionShowDialog {
            return ActionShowDialog(
                if (parcel.readInt() == 0) null else BonusParameters.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ActionShowDialog?> {
            return arrayOfNulls(size)
        }
    }
}
