/*
 * Holds two mutable integer identifiers, a and b, with consecutive values.
 */
package app.res2;

public abstract class ResourceIdsH {
    public static int a = 2131952111;
    public static int b = 2131952112;
}
