package app.data.translation

import datetime.DateTime

data class LogEntry(
    val id: Int,
    val time: DateTime,
    val action: String,
    val value: String?
) {
    /**
     * Lives outside the constructor, so equals and copy ignore it.
     */
    var compressed = true

    /**
     * Uses id 0 and stamps the entry with the current time.
     */
    constructor(
        action: String,
        value: String?,
    ) : this(
        id = 0,
        time = DateTime.now(),
        action = action,
        value = value
    )

    override fun toString(): String {
        return "*************** LOG ***************\n$action -> $time\n$value"
    }
}
