/*
 * Holds display settings for a list of game items, such as layout direction, span count, item
 * size, colours and scrollbar. Getters derive view values from these settings: visibility flags
 * from gameUISpecifics and a LinearLayout orientation from isHorizontal.
 */
package fortuna.vegas.android.data.model

import android.widget.LinearLayout
import app.data.translation.GameItem
import app.res2.AdapterDefaults
import app.res2.ButtonResources
import ui.GameUISpecific
import app.model.ItemDimension

data class GamesAdapterInfo(
    val isHorizontal: Boolean = true,
    val spanCount: Int = 1,
    var defaultSize: Int? = null,
    val loadMoreVisible: Boolean = true,    //determine load more visibility when adapter is used
    val loadMore: Int? = null,     //used to determine that more items can be loaded
    var scrollbar: Boolean = false,
    var scrollbarThumb: Int = AdapterDefaults.scrollbarThumb,
    var items: List<GameItem> = emptyList(),
    var maxItems: Int = Int.MAX_VALUE,
    val itemDimension: ItemDimension = ItemDimension.SMALL,
    var itemTextColor: Int = ButtonResources.ITEM_TEXT_COLOR,
    var infoButton: Boolean = false,
    var gameUISpecifics: List<GameUISpecific> = listOf(GameUISpecific.LABEL, GameUISpecific.JACKPOT),
    val padding: GamePadding? = null
) {
    /**
     * Each flag is recomputed on every read, so reassigning gameUISpecifics changes it. The
     * default list lacks INFO_BUTTON, so this flag starts false while the label and jackpot flags
     * start true.
     */
    val infoButtonVisible get()= gameUISpecifics.contains(GameUISpecific.INFO_BUTTON)
    val jackpotStripVisible get()= gameUISpecifics.contains(GameUISpecific.JACKPOT)
    val labelVisible get()= gameUISpecifics.contains(GameUISpecific.LABEL)
    /**
     * Both branches give 14f, so every itemDimension yields the same text size.
     */
    val textSize get() = when(itemDimension){
        ItemDimension.SMALL      -> 14f
        else -> 14f
    }
    /**
     * With the default isHorizontal = true this is LinearLayout.HORIZONTAL.
     */
    val orientation get() = if (isHorizontal) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
}
