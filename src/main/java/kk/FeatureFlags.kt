/*
 * Answers whether a numbered feature is on; while disabled is empty every number is enabled.
 */
package kk

/**
 * Features of this build by number, e.g. 28 for the jackpot tickers; a feature listed in
 * [disabled] is off.
 */
object FeatureFlags {
    private val disabled = emptySet<Int>()

    fun isEnabled(feature: Int): Boolean = feature !in disabled
}
