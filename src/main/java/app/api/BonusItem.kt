/*
 * Holds up to three optional actions and carries them across Android Parcels. writeToParcel goes
 * through the actions in a fixed order: dialog, message, then login message. For each one it
 * writes an int flag, 0 when the action is absent, or 1 followed by the action's own data.
 * BonusItemCreator reads the flags and data back in that same order, so the two methods must
 * always change together. The getters give the dialog action priority over the other two.
 */
package app.api

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import fortuna.vegas.android.data.model.ActionShowDialog
import fortuna.vegas.android.data.model.ActionShowLoginMessage
import fortuna.vegas.android.data.model.ActionShowMessage

/**
 * Bonus item that can be populated from an ActionShowDialog, an ActionShowMessage
 * or an ActionShowLoginMessage.
 */
@SuppressLint("ParcelCreator")
data class BonusItem(
    var actionShowDialog: ActionShowDialog?,
    var actionShowMessage: ActionShowMessage?,
    var actionShowLoginMessage: ActionShowLoginMessage?
) : Parcelable {
    override fun describeContents() = 0
    /**
     * The flags in fl are passed unchanged to each present action's own writer.
     */
    override fun writeToParcel(out: Parcel, fl: Int) {
        // ActionShowDialog
        if (actionShowDialog==null){
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The !! is needed because Kotlin does not smart-cast a mutable var property after a
            // null check.
            actionShowDialog!!.writeToParcel(out,fl)
        }
        //ActionShowMessage
        if (actionShowMessage==null){
            out.writeInt(0)
        } else {
            out.writeInt(1)
            actionShowMessage!!.writeToParcel(out,fl)
        }
        //ActionShowLoginMessage
        if (actionShowLoginMessage==null){
            out.writeInt(0)
        } else {
            out.writeInt(1)
            actionShowLoginMessage!!.writeToParcel(out,fl)
        }
    }

    /**
     * Each readInt consumes one presence flag written by writeToParcel; a 1 means the action's
     * data follows immediately.
     */
    class BonusItemCreator : Parcelable.Creator<BonusItem> {
        override fun createFromParcel(parcel: Parcel): BonusItem {
            // ActionShowDialog
            var actionShowDialog:ActionShowDialog?
            if (parcel.readInt()==0){
                actionShowDialog=null
            } else {
                actionShowDialog= ActionShowDialog.createFromParcel(parcel)
            }
            // ActionShowMessage
            var actionShowMessage:ActionShowMessage?
            if (parcel.readInt()==0){
                actionShowMessage=null
            } else {
                actionShowMessage= ActionShowMessage.createFromParcel(parcel)
            }
            // ActionShowLoginMessage
            var actionShowLoginMessage:ActionShowLoginMessage?
            if (parcel.readInt()==0){
                actionShowLoginMessage=null
            } else {
                actionShowLoginMessage= ActionShowLoginMessage.createFromParcel(parcel)
            }
            return BonusItem(
                actionShowDialog,
                actionShowMessage,
                actionShowLoginMessage)
        }
        override fun newArray(size: Int): Array<BonusItem?> {
            // Returns an array of the requested size, with every slot null.
            return Array(size){null}
        }
    }

    /**
     * Only the dialog action supplies an identifier, so the result is null whenever
     * actionShowDialog is null.
     */
    fun getBonusIdentifier() : String? {
        actionShowDialog?.let {
            return it.dialogId
        }
        return null
    }

    /**
     * Fallback order is dialog message, then showMessage, then the login message, then "". For
     * example, a dialog whose parameters message is null plus showMessage "Hi" returns "Hi".
     */
    fun getBonusMessage(): String {
        actionShowDialog?.let {
            if (it.parameters?.message != null) {
                return it.parameters?.message.orEmpty()
            }
        }
        var message = actionShowMessage?.showMessage
        if (message==null){
            message = actionShowLoginMessage?.message
        }
        if (message==null){
            message=""
        }
        return message
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BonusItem> = BonusItemCreator()
    }
}
