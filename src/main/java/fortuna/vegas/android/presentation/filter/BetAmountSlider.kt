/*
 * Wraps a RangeSlider over the bet limits of a shared FilterController. refreshValues pulls the
 * limits and the chosen range from the controller. The touch listener pushes a range back only
 * when a drag ends, and every path updates the text in valueState.
 */
package fortuna.vegas.android.presentation.filter

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.currency.FilterController
import com.google.android.material.slider.RangeSlider
import kk.formatFloatAmount
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The bet amount filter: a range between the lowest and the highest bet of the games. Moving it
 * filters the games; [valueState] gives the chosen range as text.
 */
class BetAmountSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val filters = FilterController.getInstance()

    private val slider = RangeSlider(context)

    private val text = MutableStateFlow("")

    val valueState: StateFlow<String> = text

    init {
        addView(slider, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        slider.addOnSliderTouchListener(object : RangeSlider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: RangeSlider) = Unit

            override fun onStopTrackingTouch(slider: RangeSlider) = apply(slider.values)
        })
        // Only programmatic changes update the text here; during a drag the text waits until
        // release, when apply shows it.
        slider.addOnChangeListener { _, _, fromUser -> if (!fromUser) showValues(slider.values) }
        refreshValues()
    }

    /**
     * Shows the controller's limits and chosen range.
     */
    fun refreshValues() {
        val limits = filters.getBetLimits()
        slider.valueFrom = limits.start
        // RangeSlider needs valueTo above valueFrom, so equal limits are widened by one: limits 5
        // to 5 give a range of 5 to 6.
        slider.valueTo = maxOf(limits.endInclusive, limits.start + 1f)
        // Values outside the range are clamped; a stored lower bound of 2 with limits 5 to 8 shows
        // as 5.
        val values = listOf(filters.getBetAmountFrom().coerceIn(slider.valueFrom, slider.valueTo),
            filters.getBetAmountTo().coerceIn(slider.valueFrom, slider.valueTo))
        slider.values = values
        showValues(values)
    }

    private fun apply(values: List<Float>) {
        // first and last are the lower and upper thumbs.
        filters.setBetAmount(values.first(), values.last())
        showValues(values)
    }

    private fun showValues(values: List<Float>) {
        text.value = "${values.first().formatFloatAmount()} - ${values.last().formatFloatAmount()}"
    }
}
