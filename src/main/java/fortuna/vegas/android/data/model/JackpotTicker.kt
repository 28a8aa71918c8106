/*
 * Holds a jackpot's current amount and works out its next displayed value, by a fixed step or by a
 * share of the amount.
 */
package fortuna.vegas.android.data.model

/**
 * Maps a game code to its jackpot value.
 */

data class JackpotTicker(
    val code: String,
    val provider: String,
    var amount: Double,
    var step: Double,
    val isNewCmsJackpot: Boolean = false,
    val delay: Long = 0L,
    val newCmsStepSpeedMilli: Long? = null,
    val newCmsStartPercentage:Double? = null,
    val newCmsDurationMins:Long? = null
) {
    /**
     * Fixes provider to "totalAmount", step to 0.0 and delay to 0.
     */
    constructor(
        code: String, amount: Double, isNewCmsJackpot: Boolean, newCmsStepSpeedMilli: Long?,newCmsStartPercentage: Double?,newCmsDurationMins: Long?
    ) : this(
        code, "totalAmount", amount, 0.0, isNewCmsJackpot,0,newCmsStepSpeedMilli,newCmsStartPercentage,newCmsDurationMins
    )

    /**
     * With the defaults, 120 minutes at 15000 ms per step gives 480 steps, so 1000 becomes 1000 +
     * 0.2 × 1000 / 480 ≈ 1000.42.
     */
    fun getNewIncrementedAmount():Double{
        val defaultDurationMins = 120
        val timeInMillis = ((newCmsDurationMins) ?: defaultDurationMins.toLong()) * 60 * 1000
        val incrementCount = timeInMillis / (newCmsStepSpeedMilli ?: 15000)
        val startPercentageVal = newCmsStartPercentage ?: 0.8
        return (amount + ((1-startPercentageVal) * amount / (incrementCount)))
    }
    /**
     * Returns amount unchanged when step is 0.0, as the secondary constructor sets it.
     */
    fun getIncrementedAmount():Double{
        return (amount + step)
    }
}
