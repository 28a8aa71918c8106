/*
 * Round-trips LocalTime through text; null text stays null.
 */
package fortuna.vegas.android.data.local.converters

import org.threeten.bp.LocalTime

/**
 * Stores a log time as its ISO-8601 text, e.g. "14:05:09.123".
 */
class TimeConverter {
    /**
     * Zero parts are dropped, e.g. 14:05, which parse reads back.
     */
    fun fromTime(time: LocalTime): String = time.toString()

    fun toTime(text: String?): LocalTime? = text?.let(LocalTime::parse)
}
