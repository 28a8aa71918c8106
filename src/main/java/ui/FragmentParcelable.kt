/*
 * Lets a screen travel in a Bundle as a Parcelable, while writeToParcel writes nothing, so no
 * state of the screen is carried in the parcel itself.
 */
package ui

import android.os.Parcel
import android.os.Parcelable

/**
 * A screen a dialog reports back to (through its arguments bundle): [onRetry] once the dialog's
 * condition is met, e.g. the terms accepted.
 */
interface FragmentParcelable : Parcelable {

    fun onRetry()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {}
}
