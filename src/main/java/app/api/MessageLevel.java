package app.api;

public enum MessageLevel {
    CRITICAL_ERROR,
    ERROR,
    MARKETING,
    INFO,
    EMERGENCY;

    /**
     * Built once from values(). getEntries always returns this same object.
     */
    private static final rm.a_2 $ENTRIES = rm.b_2.a(values());

    public static rm.a_2 getEntries() {
        return $ENTRIES;
    }
}
