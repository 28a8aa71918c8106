/*
 * Lists five message levels; getEntries returns every constant in declaration order, from a list
 * built once from values().
 */
package app.api;

import kotlin.enums.EnumEntries;

public enum MessageLevel {
    CRITICAL_ERROR,
    ERROR,
    MARKETING,
    INFO,
    EMERGENCY;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
