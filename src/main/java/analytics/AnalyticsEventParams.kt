/*
 * Collects event parameters into a map in the order they are set, storing each value as its string
 * form or as null.
 */
package analytics

/**
 * The parameters of one analytics event, filled by the block given to [AnalyticsTracker.logEvent].
 */
class AnalyticsEventParams {
    /**
     * Setting the same key again replaces its value but keeps its original position.
     */
    val values: MutableMap<String, String?> = linkedMapOf()

    fun param(key: String, value: Any?) {
        values[key] = value?.toString()
    }

    /**
     * put, putParam and the indexing operator all delegate to param.
     */
    fun put(key: String, value: Any?) = param(key, value)

    fun putParam(key: String, value: Any?) = param(key, value)

    operator fun set(key: String, value: Any?) = param(key, value)
}
