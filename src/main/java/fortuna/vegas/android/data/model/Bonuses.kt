/*
 * Wraps a nullable list of nullable BonusItem entries and makes it Parcelable. writeToParcel first
 * writes a presence flag, then the size, then for each item a null flag followed by that item's
 * own data. BonusesCreator reads the same sequence back, so the two sides must change together.
 */
package fortuna.vegas.android.data.model

import android.os.Parcel
import android.os.Parcelable
import app.api.BonusItem

data class Bonuses(
    var items: ArrayList<BonusItem?>?
) : Parcelable {
    /**
     * Returns a new list with the null entries removed, or an empty list when items is null. For
     * example, [a, null, b] gives [a, b].
     */
    fun getFilteredItems(): ArrayList<BonusItem?> {
        val list: List<BonusItem?> = items?.filterNotNull() ?: listOf()
        return ArrayList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        if (this.items == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        parcel.writeInt(this.items!!.size)
        for (next in this.items!!) {
            if (next == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                next.writeToParcel(parcel, i)
            }
        }
    }

    class BonusesCreator : Parcelable.Creator<Bonuses> {
        override fun createFromParcel(parcel: Parcel): Bonuses {
            var arrayList: ArrayList<BonusItem?>? = null
            // A zero flag means items was null, so the rebuilt object keeps items null rather than
            // an empty list.
            if (parcel.readInt() != 0) {
                val readInt = parcel.readInt()
                arrayList = ArrayList(readInt)
                for (i in 0 until readInt) {
                    if (parcel.readInt() == 0) {
                        arrayList.add(null)
                    } else {
                        arrayList.add(BonusItem.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            return Bonuses(arrayList)
        }

        override fun newArray(i: Int): Array<Bonuses?> {
            return arrayOfNulls<Bonuses>(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Bonuses> = BonusesCreator()
    }
}
