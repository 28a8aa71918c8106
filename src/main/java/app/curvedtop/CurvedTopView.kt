/*
 * Draws a screen-wide strip, one 24 dp corner radius tall, as a rounded rectangle in the item
 * background colour.
 */
package app.curvedtop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import app.ui.view.BaseConstraintLayout
import fortuna.vegas.android.R
import kk.dpToPxSystem
import kk.getScreenWidth

/**
 * The rounded top edge that joins the header rows to the list below them.
 */
class CurvedTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseConstraintLayout(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.item_background)
    }
    private val radius = 24.dpToPxSystem().toFloat()

    init {
        // A ViewGroup skips onDraw by default, and this turns drawing back on.
        setWillNotDraw(false)
        layoutParams = LayoutParams(getScreenWidth(), radius.toInt())
        minHeight = radius.toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The rectangle reaches one radius below the view's bottom, so its lower rounded corners
        // are clipped off and only the top corners show.
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height + radius), radius, radius, paint)
    }
}
