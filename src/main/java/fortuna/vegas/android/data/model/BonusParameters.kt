/*
 * Carries one nullable message across Android Parcel boundaries. writeToParcel writes only that
 * string, and the creator reads it back in the same order.
 */
package fortuna.vegas.android.data.model

import android.os.Parcel
import android.os.Parcelable

data class BonusParameters(
    var message: String?,

    ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(this.message)
    }

    class BonusParametersCreator : Parcelable.Creator<BonusParameters> {
        override fun createFromParcel(parcel: Parcel): BonusParameters {
            return BonusParameters(
                parcel.readString(),

                )
        }

        override fun newArray(i: Int): Array<BonusParameters?>? {
            return arrayOfNulls<BonusParameters>(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BonusParameters> = BonusParametersCreator()
    }
}
