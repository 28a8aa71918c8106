/*
 * Maps null to null, any value of 1 or more to 1, and everything else, such as 0 or -3, to 0.
 */
package app.api;

public abstract class DepositInfoUtils {
    public static final Integer toDepositInfo(Integer value) {
        if (value == null) {
            return null;
        }
        return Integer.valueOf(value.intValue() >= 1 ? 1 : 0);
    }
}
