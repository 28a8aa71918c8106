/*
 * Describes one widget that can nest child widgets through screen and can be passed between
 * Android components as a Parcelable. writeToParcel writes every field in a fixed order, and
 * CREATOR.createFromParcel reads them back in exactly that order, so the two must always change
 * together. Nullable numbers and booleans are written as a presence flag followed by the value,
 * and nested widgets as a count followed by each child, recursively. gameCategoryUI is declared in
 * the body, so it is not parceled and comes back null.
 */
package fortuna.vegas.android.data.model

import android.os.Parcel
import android.os.Parcelable
import app.model.GameCategoryType
import app.model.ItemDimension
import app.collection.ui.GameCategoryUI

data class Widget(
    val identifier: String?,
    val view: String,
    var id: List<String>?,
    val loadMore: Int?,
    val defaultSize: Int?,
    val hiddenProd: Boolean = false,
    val visibility: Boolean = true,
    val title: String?,
    val padding: Boolean?,
    val type: String?,
    val description: String?,
    val icon: String?,
    val size: String?,
    val spanCount: Int?,
    val screen: List<Widget>?,
    val webMessages: Boolean?,
    var isHeaderWidget: Boolean = false
) : Parcelable {

    /**
     * Returns the first GameCategoryType whose key equals type, or SEE_ALL when no key matches,
     * for example with an unknown string.
     */
    fun getGameCategoryType(): GameCategoryType {
        return GameCategoryType.values().find { it.key == this.type } ?: GameCategoryType.SEE_ALL
    }

    /**
     * Uses the same lookup on size against ItemDimension keys and falls back to MEDIUM when
     * nothing matches.
     */
    fun getGameDimensions(): ItemDimension {
        val found = ItemDimension.values().find { it.key == this.size }
        found?.let { return it }
        return ItemDimension.MEDIUM
    }

    /**
     * Because it sits outside the constructor, it is left out of equals, hashCode, copy and
     * toString, and it is not written to the parcel.
     */
    var gameCategoryUI: GameCategoryUI? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(identifier)
        out.writeString(view)
        out.writeStringList(id)
        // Presence flag: 0 means null and nothing follows, while 1 is followed by the value. For
        // example, loadMore = 5 writes 1 then 5, and null writes only 0.
        if (loadMore == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(loadMore)
        }
        if (defaultSize == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(defaultSize)
        }
        // Non-null booleans take a single int, 1 or 0, with no flag.
        out.writeInt(if (hiddenProd) 1 else 0)
        out.writeInt(if (visibility) 1 else 0)
        out.writeString(title)
        if (padding == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (padding) 1 else 0)
        }
        out.writeString(type)
        out.writeString(description)
        out.writeString(icon)
        out.writeString(size)
        if (spanCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(spanCount)
        }
        // A null list writes only 0. Otherwise it writes 1, the size, then each child in full, so
        // an empty list stays distinct from null.
        if (screen == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(screen.size)
            screen.forEach {
                it.writeToParcel(out, flags)
            }
        }
        if (webMessages == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (webMessages) 1 else 0)
        }
        out.writeInt(if (isHeaderWidget) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Widget> = object : Parcelable.Creator<Widget> {

            override fun createFromParcel(parcel: Parcel): Widget {
                val identifier = parcel.readString()
                // view is non-null, so a null string in this slot throws here.
                val view = parcel.readString()!!
                val id = parcel.createStringArrayList()
                // The flag is read first, and the value is read only when the flag is nonzero,
                // matching the write order.
                val loadMore = if (parcel.readInt() == 0) null else parcel.readInt()
                val defaultSize = if (parcel.readInt() == 0) null else parcel.readInt()
                // Any nonzero int reads as true.
                val hiddenProd = parcel.readInt() != 0
                val visibility = parcel.readInt() != 0
                val title = parcel.readString()
                val padding = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val type = parcel.readString()
                val description = parcel.readString()
                val icon = parcel.readString()
                val size = parcel.readString()
                val spanCount = if (parcel.readInt() == 0) null else parcel.readInt()
                val screen = if (parcel.readInt() == 0) null else {
                    val count = parcel.readInt()
                    val children = ArrayList<Widget>(count)
                    // Reads exactly count children through the same creator; a count of 0 gives an
                    // empty list, not null.
                    for (i in 0..<count) children.add(CREATOR.createFromParcel(parcel))
                    children
                }
                val webMessages = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val isHeaderWidget = parcel.readInt() != 0
                return Widget(
                    identifier,
                    view,
                    id,
                    loadMore,
                    defaultSize,
                    hiddenProd,
                    visibility,
                    title,
                    padding,
                    type,
                    description,
                    icon,
                    size,
                    spanCount,
                    screen,
                    webMessages,
                    isHeaderWidget
                )
            }

            override fun newArray(size: Int): Array<Widget?> {
                return arrayOfNulls(size)
            }
        }
    }
}
