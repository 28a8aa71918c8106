/*
 * Draws three dots centred in the view and brightens one at a time, driven by an endless
 * ValueAnimator. setVisible either shows the view and starts the animator, or hides it and stops
 * the animator. Detaching from the window also stops the animator.
 */
package fortuna.vegas.android.utils

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import kk.dpToPxSystem

/**
 * Three dots in a row, one after the other lit, shown while more games load.
 */
class HorizontalDotLoader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    private val radius = 4.dpToPxSystem().toFloat()

    private var lit = 0

    private val animator = ValueAnimator.ofInt(0, DOTS).apply {
        duration = 900
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            // ofInt(0, 3) over 900 ms yields 0, 1 and 2 for about 300 ms each, and 3 only at the
            // very end, which is folded onto the last dot.
            lit = (it.animatedValue as Int).coerceAtMost(DOTS - 1)
            invalidate()
        }
    }

    init {
        visibility = GONE
    }

    fun setVisible(visible: Boolean) {
        visibility = if (visible) VISIBLE else GONE
        if (visible) animator.start() else animator.cancel()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Three diameters plus two gaps of one diameter each make 10 × radius, e.g. 80 px at a
        // radius of 8 px, plus padding.
        val width = (radius * 2 * DOTS + radius * 2 * (DOTS - 1)).toInt() + paddingLeft + paddingRight
        val height = (radius * 2).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val step = radius * 4
        // Dot centres are 4 radii apart. With a width of 80 and a radius of 8, startX is 8 and the
        // dots sit at 8, 40 and 72.
        val startX = (width - step * (DOTS - 1)) / 2f
        for (dot in 0 until DOTS) {
            paint.alpha = if (dot == lit) 255 else 90
            canvas.drawCircle(startX + dot * step, height / 2f, radius, paint)
        }
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val DOTS = 3
    }
}
