/*
 * Records one logged action with its value and local time, printed by toString as a banner block.
 */
package app.data.translation

import org.threeten.bp.LocalTime

data class LogEntry(
    val id: Int,
    val time: LocalTime,
    val action: String,
    val value: String?
) {
    /**
     * As a body property, it is ignored by data class equals, hashCode and copy.
     */
    var compressed = true

    constructor(
        action: String,
        value: String?,
    ) : this(
        id = 0,
        time = LocalTime.now(),
        action = action,
        value = value
    )

    override fun toString(): String {
        return "*************** LOG ***************\n$action -> $time\n$value"
    }
}
