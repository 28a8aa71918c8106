/*
 * A card that lays a status label over a live table's picture. bind takes the table from the game
 * item: it sets the label text and visibility, loads the table's current picture with Glide and
 * wires a tap that opens the game only while the table is open. An item without a live dealer
 * table makes bind return at once, leaving whatever an earlier bind set.
 */
package fortuna.vegas.android.presentation.livedealer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.data.translation.GameItem
import app.model.ItemDimension
import app.translations.cleanText
import com.bumptech.glide.Glide
import fortuna.vegas.android.data.model.GamesAdapterInfo
import kk.dpToPxSystem
import label.GameActionListener

/**
 * A game card showing its live table: the table's picture now, the dealer and the players, or
 * that the table is closed. A tap plays the game.
 */
class LiveDealerCustomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tableImage = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    private val status = TextView(context).apply {
        setTextColor(Color.WHITE)
        // Translucent black behind the white text, so the label reads on any picture.
        setBackgroundColor(0x99000000.toInt())
        setPadding(6.dpToPxSystem(), 2.dpToPxSystem(), 6.dpToPxSystem(), 2.dpToPxSystem())
    }

    init {
        addView(tableImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(status, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
    }

    fun bind(item: GameItem, itemDimension: ItemDimension, listener: GameActionListener, state: GamesAdapterInfo) {
        val table = item.liveDealerTable ?: return
        // Only a minimum; a parent may still make the card wider.
        minimumWidth = itemDimension.widthPx
        // For an open table with a dealer name and 5 players, the text is "<dealer> · 5 <players
        // label>". With neither known it falls back to the game name. A closed table always shows
        // the closed label.
        status.text = if (table.isOpen) {
            listOfNotNull(table.dealerName, table.players?.let { "$it ${"live.dealer.players".cleanText()}" }).joinToString(" · ")
                .ifEmpty { item.name }
        } else "live.dealer.closed".cleanText()
        // A closed table shows its label even when the list hides labels.
        status.visibility = if (state.labelVisible || !table.isOpen) VISIBLE else GONE
        // Without a dynamic URL, no load is started and the previous picture stays.
        if (!table.dynamicImageUrl.isNullOrEmpty()) Glide.with(this).load(table.dynamicImageUrl).into(tableImage)
        contentDescription = item.name
        setOnClickListener {
            // A missing urlType is passed as an empty string.
            if (table.isOpen) listener.openGame(item.urlType.orEmpty(), item.gameCode, item.name)
        }
    }
}
