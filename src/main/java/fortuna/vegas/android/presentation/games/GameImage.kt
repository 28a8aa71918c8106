/*
 * A game tile view that places a name label and an image in one frame. load sets the label, the
 * accessibility text, the click action and the tile dimension, then hands the URL to Glide. The
 * image is added after the title, so it draws on top and the name is seen only while the image has
 * no drawable. onMeasure sizes the tile from the dimension stored by the last load, which is why
 * load requests a new layout each time.
 */
package fortuna.vegas.android.presentation.games

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.model.ItemDimension
import com.bumptech.glide.Glide
import kk.dpToPxSystem

/**
 * A game's tile picture. The game's name stands in while the picture loads or when it has none.
 */
class GameImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Added last in init, so it covers the title whenever it holds a drawable.
     */
    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    private val title = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setPadding(4.dpToPxSystem(), 4.dpToPxSystem(), 4.dpToPxSystem(), 4.dpToPxSystem())
    }

    init {
        addView(title, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * MEDIUM until the first load; onMeasure reads this to pick the width and the aspect.
     */
    private var dimension: ItemDimension = ItemDimension.MEDIUM

    /**
     * A tile is as wide as its size says unless its parent fixes the width, and as high as its
     * picture's shape: landscape for wide tiles, portrait otherwise.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = MeasureSpec.getSize(widthMeasureSpec)
        // UNSPECIFIED falls to the dimension's own width. AT_MOST caps that width at the space
        // offered.
        val width = when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.EXACTLY -> size
            MeasureSpec.AT_MOST -> minOf(size, dimension.widthPx)
            else -> dimension.widthPx
        }
        // Integer arithmetic: a width of 320 px gives 180 for WIDE and 1280/3 = 426 otherwise. The
        // parent's height spec is never consulted.
        val height = if (dimension == ItemDimension.WIDE) width * 9 / 16 else width * 4 / 3
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    /**
     * Loads [imageUrl] for a tile of [itemDimension]; a tap runs [onClick]. [backgroundMode]
     * stretches the picture over the whole tile. Returns whether there was a picture to load.
     */
    fun load(
        imageUrl: String?,
        itemDimension: ItemDimension,
        cardTitle: String?,
        backgroundMode: Boolean = false,
        onClick: () -> Unit,
    ): Boolean {
        title.text = cardTitle.orEmpty()
        contentDescription = cardTitle
        image.scaleType = if (backgroundMode) ImageView.ScaleType.FIT_XY else ImageView.ScaleType.CENTER_CROP
        setOnClickListener { onClick() }
        dimension = itemDimension
        // The stored dimension drives onMeasure, so a changed dimension needs a new measure pass.
        requestLayout()
        if (imageUrl.isNullOrEmpty()) {
            // Clearing the drawable uncovers the title. A reused view also drops the picture from
            // an earlier load.
            image.setImageDrawable(null)
            return false
        }
        Glide.with(this).load(imageUrl).into(image)
        return true
    }
}
