/*
 * Callback for the dialog's OK, made Parcelable so it can be put in the dialog's arguments Bundle.
 */
package fortuna.vegas.android.presentation.changepassword

import android.os.Parcel
import android.os.Parcelable

interface ChangePasswordListener : Parcelable {

    fun onPasswordChanged(newPassword: String)

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {}
}
